/*
 * Holds integer ids for four attributes and two arrays grouping them, with index constants naming
 * each id's position within its array.
 */
package pl.droidsonroids.gif;

public final class q {

    private q() {
    }

    public final static class a_2 {

        public final static int freezesAnimation = 0x7f0402db;
        public final static int gifSource = 0x7f0402df;
        public final static int isOpaque = 0x7f040323;
        public final static int loopCount = 0x7f0403b5;

        private a_2() {
        }
    }

    public final static class b_2 {

        /**
         * Each element equals an a_2 field, gifSource then isOpaque, so the indexes 0 and 1 below
         * line up with it.
         */
        public final static int[] GifTextureView = {0x7f0402df, 0x7f040323};
        public final static int[] GifView = {0x7f0402db, 0x7f0403b5};

        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;

        private b_2() {
        }
    }
}

/*
 * Event that pairs an archive's download URL with its cover image address, both set by the
 * constructor.
 */
package syvavan.senseme.com.effects.event;

/**
 * desc  :保存首图和url
 */
public class EventDownload {
    public EventDownload(String url, String icon) {
        this.url = url;
        this.icon = icon;
    }

    /**
     * 压缩包下载地址
     */
    public String url;
    /**
     * 封面图显示地址
     */
    public String icon;
}

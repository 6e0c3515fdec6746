/*
 * Verifies the licence for the beauty effects and records the outcome in AppConfig through
 * updateBeautyType. check() asks SenseRepository for the remote licence URL and MD5, and
 * checkAfterDownload then downloads and verifies that file, retrying on failure. If the remote
 * query fails, or the download still fails after its retries, checkLocalLicence verifies the
 * locally held licence and stores that result instead. All of this runs asynchronously, so check()
 * returns before any result is known.
 */
package syvavan.senseme.com.effects.utils;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.SenseBeautyLicence;
import com.gj.basemodule.observer.EmptyObserver;
import com.gj.basemodule.observer.NetworkErrorObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import syvavan.senseme.com.effects.STLicenseUtils;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.UiUtils;

/**
 * 神鏡的LicenceChecker
 */
public final class SenseLicenceChecker {

    private static final String DIR_NAME = "sense";

    private static final String TAG = "SenseLicenceChecker";

    private static final SenseLicenceChecker CHECKER = new SenseLicenceChecker();

    public static SenseLicenceChecker getInstance() {
        return CHECKER;
    }

    /**
     * 作用：神鏡授权校验
     * 备注： 先去服务器获取 licence 地址及 MD5，下载后再进行校验。
     * 如果获取远程的 licence 信息失败，那么就 checkLocalLicence.
     */
    public void check() {
        // The real work is done in the doOnNext and doOnError callbacks; the EmptyObserver only
        // subscribes, which is what starts the request.
        SenseRepository.getInstance().getSenseLicence()
                .doOnNext(new Consumer<SenseBeautyLicence>() {
                    @Override
                    public void accept(SenseBeautyLicence licence) {
                        checkAfterDownload(licence.url, licence.md5);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        checkLocalLicence();
                    }
                }).subscribe(new EmptyObserver());
    }

    /**
     * 作用:  下载服务器上的licence 并进行校验
     * 备注： 校验成功则更新配置；下载或校验失败时重试，仍失败则走 checkLocalLicence
     */
    public void checkAfterDownload(String url, String md5) {
        download(url, md5)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(@NonNull File file) throws Exception {
                        // A failed verification is turned into an exception so that a bad file
                        // takes the same retry and fallback path as a failed download.
                        boolean result = STLicenseUtils.checkLicenseFromFile(UiUtils.getContext(), file, false);
                        Logger.log(TAG, "下载后的licence 文件保存在：" + file.getAbsolutePath() + " ， 校验结果：" + result, true);
                        if (!result) {
                            throw new IllegalAccessException();
                        }
                        return file;
                    }
                })
                .retryWhen(new Retry())
                .subscribe(new NetworkErrorObserver<File>() {
                    @Override
                    public void onNext(File file) {
                        Logger.log(TAG, "服务器 Licence 校验成功", true);
                        // Only a licence from the server that passed verification reaches this
                        // point, and it enables the beauty type with true.
                        AppConfig.getInstance().updateBeautyType(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached once the retries are used up, so a remote failure still ends in
                        // a local check instead of leaving AppConfig unchanged.
                        checkLocalLicence();
                    }
                });
    }

    /**
     * This fallback writes its result to AppConfig whether it is true or false, so a failed local
     * check turns the beauty type off.
     */
    private void checkLocalLicence() {
        boolean result = STLicenseUtils.checkLicense(UiUtils.getContext());
        Logger.log(TAG, "本地 Licence 校验结果：" + result, true);
        AppConfig.getInstance().updateBeautyType(result);
    }

    private Observable<File> download(String url, String md5) {
        // Downloads into the "sense" directory with the expected MD5 passed to FileUtils.download,
        // then unwraps each DownloadResult to its file.
        return FileUtils.download(UiUtils.getContext(), DIR_NAME, url, md5, false)
                .map(new Function<FileUtils.DownloadResult, File>() {
                    @Override
                    public File apply(@NonNull FileUtils.DownloadResult result) throws Exception {
                        return result.file;
                    }
                });
    }

    /**
     * 出错后立即重试，最多 MAX_RETRY_COUNT 次
     */
    private static final class Retry implements Function<Observable<Throwable>, Observable<Long>> {

        private static final int MAX_RETRY_COUNT = 3;
        /**
         * Counts errors across the whole retry sequence; because checkAfterDownload creates a new
         * Retry on each call, the count starts at zero for every call.
         */
        private int retryCount;

        @Override
        public Observable<Long> apply(@NonNull Observable<Throwable> upstream) throws Exception {
            return upstream.flatMap(new Function<Throwable, ObservableSource<Long>>() {
                @Override
                public ObservableSource<Long> apply(@NonNull Throwable throwable) throws Exception {
                    // Errors 1 to 3 emit 0L, which makes retryWhen resubscribe at once; the fourth
                    // error is passed on, so the chain runs at most four times before onError.
                    retryCount++;
                    if (retryCount <= MAX_RETRY_COUNT) {
                        return Observable.just(0L);
                    }
                    return Observable.error(throwable);
                }
            });
        }
    }
}

// Stand-in for RxDownload2 (zlc.season:rxdownload2): downloads a URL to savePath/saveName over
// OkHttp on Schedulers.io() and emits the progress as DownloadStatus.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) instance = new RxDownload();
        return instance;
    }

    /**
     * Writes into saveName.download first and renames it to saveName when complete, so a partly
     * written file never shows under the final name. Emits at each whole-percent step (or each
     * 64 KB when the length is unknown), then once more at the end, then completes.
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> e) throws Exception {
                final Call call = client.newCall(new Request.Builder().url(url).build());
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    File dir = new File(savePath);
                    dir.mkdirs();
                    File part = new File(dir, saveName + ".download");
                    long done = 0;
                    long last = -1;
                    e.onNext(new DownloadStatus(0, total));
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1 && !e.isDisposed(); ) {
                            out.write(buf, 0, n);
                            done += n;
                            long step = total > 0 ? done * 100 / total : done >> 16;
                            if (step != last) {
                                last = step;
                                e.onNext(new DownloadStatus(done, total));
                            }
                        }
                    }
                    if (e.isDisposed()) return;
                    File target = new File(dir, saveName);
                    if (!part.renameTo(target) && !(target.delete() && part.renameTo(target))) {
                        throw new IOException("cannot rename " + part + " to " + target);
                    }
                    e.onNext(new DownloadStatus(done, total > 0 ? total : done));
                    e.onComplete();
                } catch (IOException ex) {
                    // After dispose the cancelled call fails; nobody is listening then.
                    if (!e.isDisposed()) throw ex;
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}

/*
 * Runs friend-application database work off the main thread and reports results through a Callback
 * on the Android main thread. Each public method wraps one FriendApplyDBUtils call in an RxJava
 * Observable subscribed on the io scheduler. Models become RecordEntity rows through buildEntity
 * on the way in and turn back into models through bindFromEntity on the way out. deleteFromDb
 * reports only when its notify flag is set, saveToDb never reports, and loadFriendApplies reports
 * a loaded list or a failure. The callback is fixed at construction.
 */
package com.tormedor.friends.presenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.friends.data.FriendApplyDBUtils;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.greendao.RecordEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyDbPresenter {
    private static final String EMPTY = "";

    /**
     * Methods are called on the main thread; errcode is -1 in every failure this class reports.
     */
    public interface Callback {
        void onDeleted(NewFriendApplyModel model);
        void onDeleteFailed(int errcode, String errMsg);
        void onLoaded(List<NewFriendApplyModel> models);
        void onLoadFailed(int errcode, String errMsg);
    }

    /**
     * May be null; every use is guarded, so with a null callback all results are discarded.
     */
    private Callback mCallback;

    public FriendApplyDbPresenter(Callback callback) {
        mCallback = callback;
    }

    /**
     * notify decides whether the callback hears the outcome at all: with notify false the delete
     * still runs, but success and failure are both silent. A null model throws inside subscribe
     * when buildEntity is called, and that exception reaches onError.
     */
    public void deleteFromDb(final Context context, final NewFriendApplyModel model
            , final boolean notify) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                // The row to delete is a new entity built from the model's current fields, and the
                // third argument is passed as false; how that entity is matched to a stored row is
                // decided inside FriendApplyDBUtils.delete.
                boolean ok = FriendApplyDBUtils.delete(context, model.buildEntity(), false);
                e.onNext(ok);

                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        handleDeleteResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the delete, including one from buildEntity, arrive here
                        // on the main thread and are reported with the exception's message, but
                        // only when notify is set.
                        if (notify) {
                            if (mCallback != null) {
                                mCallback.onDeleteFailed(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A false return from the delete is reported with a fixed message. This keeps
                    // it apart from a thrown exception, which goes through onError with that
                    // exception's own message.
                    private void handleDeleteResult(Boolean ok) {
                        if (ok) {
                            if (notify) {
                                if (mCallback != null) {
                                    mCallback.onDeleted(model);
                                }
                            }
                        } else {
                            if (notify) {
                                if (mCallback != null) {
                                    mCallback.onDeleteFailed(-1, "deleted failed");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Insert or update runs with no reporting: a null model skips the database call, and no
     * outcome reaches the callback.
     */
    public void saveToDb(final Context context, final NewFriendApplyModel model) {

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {

                if (model != null) {
                    FriendApplyDBUtils.insertOrUpdate(context, model.buildEntity(), false);
                }
                e.onNext(null);

                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ignore.
                    }

                    @Override
                    public void onComplete() {
                        // Ignore.
                    }

                    private void handleResult(Void v) {
                        // Ignore.
                    }
                });
    }

    /**
     * Loads every stored application and converts the rows to models on the io thread, then
     * delivers the list on the main thread.
     */
    public void loadFriendApplies(final Context context) {

        Observable.create(new ObservableOnSubscribe<List<NewFriendApplyModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NewFriendApplyModel>> e) throws Exception {
                List<RecordEntity> recordEntities = FriendApplyDBUtils.loadAll(context);

                List<NewFriendApplyModel> newFriendApplyModels = new ArrayList<>();
                // Both a null and an empty result from loadAll fall through to an empty list, so
                // onLoaded can receive an empty list rather than a failure.
                if (recordEntities != null && !recordEntities.isEmpty()) {

                    for (RecordEntity r : recordEntities) {
                        // Null rows are skipped, so the list can be shorter than the row count;
                        // e.g. three rows with one null give two models.
                        if (r != null) {
                            NewFriendApplyModel model = new NewFriendApplyModel();
                            model.bindFromEntity(r);
                            newFriendApplyModels.add(model);
                        }
                    }
                }

                e.onNext(newFriendApplyModels);

                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NewFriendApplyModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<NewFriendApplyModel> value) {
                        handleLoaded(value);
                    }

                    // Any exception from loadAll or bindFromEntity is logged and passed to
                    // onLoadFailed with its message.
                    @Override
                    public void onError(Throwable e) {
                        Log.w("FriendApplyDBPresenter", e);
                        if (mCallback != null) {
                            mCallback.onLoadFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleLoaded(List<NewFriendApplyModel> models) {
                        if (mCallback != null) {
                            mCallback.onLoaded(models);
                        }
                    }
                });
    }
}

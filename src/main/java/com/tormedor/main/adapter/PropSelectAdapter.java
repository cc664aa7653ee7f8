/*
 * Lists brush props in a RecyclerView, with a fixed "no prop" cell at position 0 followed by the
 * items of the current mode: default, secondary or downloaded. The constructor fetches the prop
 * groups from the server and retries after errors. rebuildList then records which props already
 * have files in the cache directory. Tapping the first cell or a cached prop reports a name to the
 * listener at once; tapping an uncached prop starts a download and reports it only when that
 * download finishes and is still the latest pick. Every prop is identified by the last path
 * segment of its param URL.
 */
package com.tormedor.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.bean.PropBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.common.Constants;
import com.tormedor.main.view.PropItemView;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class PropSelectAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    private static final String TAG = "PropSelectAdapter";

    /**
     * Mode values accepted by setMode; they select which list currentItems points to.
     */
    public static final int TYPE_DOWNLOADED = 0;

    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_SECONDARY = 2;

    private final int headerType = 0;

    protected Context context;

    /**
     * The cell currently showing the selection background, kept so the next tap can clear it;
     * selectedPosition is its adapter position, where 0 is the no-prop cell.
     */
    private PropItemView selectedView = null;

    private int selectedPosition = 0;

    private OnPropSelectListener listener;

    /**
     * Holds the subscriptions of running downloads so that detaching from the RecyclerView can
     * dispose them all at once.
     */
    private final CompositeDisposable downloads = new CompositeDisposable();

    /**
     * Name of the latest tapped prop that is still downloading, or null. Every tap resets it, so
     * an older download that finishes later does not report a selection.
     */
    private String pendingName = null;

    /**
     * Points at one of the three lists below, not a copy; setMode and rebuildList switch it.
     */
    private List<PropBean.DatabodyBean.ItemListBean> currentItems = new ArrayList<>();


    private int mode = TYPE_DEFAULT;

    private List<PropBean.DatabodyBean.ItemListBean> defaultItems = new ArrayList<>();
    private List<PropBean.DatabodyBean.ItemListBean> secondItems = new ArrayList<>();
    private List<PropBean.DatabodyBean.ItemListBean> downloadedItems = new ArrayList<>();
    /**
     * File names already present in the cache directory, kept in step with downloadedItems and
     * used for membership checks when binding and tapping.
     */
    private List<String> downloadedNames = new ArrayList<>();

    /**
     * Static, so the count is shared by every adapter instance; it is reset to 0 after a
     * successful load.
     */
    private static int retryCount = 0;

    public interface OnPropSelectListener {

        void onSelected(String paramUrl);
    }

    public PropSelectAdapter(Context context) {
        this.context = context;
        loadProps();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PropViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One extra cell for the no-prop entry; with 5 items there are 6 cells, and cell i > 0
        // shows currentItems[i - 1].
        return currentItems.size() + 1;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // clear disposes every running download, so no download callback reaches this adapter
        // after it is detached.
        downloads.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void bindItemView(final PropViewHolder holder, int position) {
        // Read once and captured by the click listener below, so a tap acts on the position the
        // cell had when it was bound.
        final int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == selectedPosition) {
            holder.itemView.showSelectBg();
            selectedView = holder.itemView;
        } else {
            holder.itemView.hideSelectBg();
        }
        //设置默认的无道具的画图图标
        if (adapterPosition <= 0) {
            holder.itemView.setItemIcon(R.mipmap.brush_non);
            //下载按钮表示是否下载
            holder.itemView.setDownloadVisible(false);
        } else {
            //处理Url
            String paramUrl = currentItems.get(adapterPosition - 1).getParamUrl();
            // Takes the text after the last "/"; for ".../props/a.zip" this is "a.zip", and a
            // string with no "/" gives lastIndexOf -1 and therefore the whole string.
            String resourceName = paramUrl.substring(paramUrl.lastIndexOf("/") + 1, paramUrl.length());
            holder.itemView.setItemIcon(currentItems.get(adapterPosition-1).getImageUrl());

            // Items in downloaded mode come only from the cache, so they never show a download
            // button.
            if (mode == TYPE_DOWNLOADED || downloadedNames.contains(resourceName)) {
                holder.itemView.setDownloadVisible(false);
            } else {
                holder.itemView.setDownloadVisible(true);
            }
        }
        // The progress bar is hidden on every bind, so the rebinds triggered after a download ends
        // or fails remove any progress shown by a tap.
        holder.itemView.setProgressBarVisible(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.hideSelectBg();
                }
                selectedView = holder.itemView;
                selectedPosition = adapterPosition;
                holder.itemView.showSelectBg();
                // Clearing this before branching means that tapping the no-prop cell or a cached
                // prop stops any running download from reporting its selection.
                pendingName = null;

                if (adapterPosition <= 0) {
                    notifySelected("");
                } else {
                    String paramUrl = currentItems.get(adapterPosition - 1).getParamUrl();
                    final String resourceName = paramUrl.substring(paramUrl.lastIndexOf("/") + 1, paramUrl.length());

                    // A prop not yet in the cache is downloaded first. The listener is told only
                    // when the download completes while it is still the latest pick, and never on
                    // failure.
                    if (mode != TYPE_DOWNLOADED && !downloadedNames.contains(resourceName)) {
                        holder.itemView.setDownloadVisible(false);
                        holder.itemView.setProgressBarVisible(true);
                        pendingName = resourceName;
                        downloadProp(paramUrl, resourceName,currentItems.get(adapterPosition-1).getImageUrl());
                    } else {
                        notifySelected(resourceName);
                    }
                }
            }
        });
    }

    public PropViewHolder createItemView(ViewGroup parent, int viewType) {
        return new PropViewHolder(new PropItemView(parent.getContext()));
    }


    /**
     * An empty string tells the listener that no prop is selected.
     */
    private void notifySelected(String magicParam) {
        if (listener != null) {
            listener.onSelected(magicParam);
        }
    }

    public void setListener(OnPropSelectListener listener) {
        this.listener = listener;
    }

    //show current items by mode
    public void setMode(int mode) {
        // The mode is stored even when it matches no case; an unknown mode leaves currentItems
        // unchanged but still affects binding and rebuildList.
        this.mode = mode;
        switch (mode) {
            case TYPE_DOWNLOADED:
                currentItems = downloadedItems;
                notifyDataSetChanged();
                break;
            case TYPE_DEFAULT:
                currentItems = defaultItems;
                notifyDataSetChanged();
                break;
            case TYPE_SECONDARY:
                currentItems = secondItems;
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void downloadProp(String paramUrl, final String resourceName,final String imageUrl) {
        // If the cache directory cannot be ensured, nothing starts and the listener is not told;
        // the progress bar stays until the cell is rebound.
        if (!VideoActivity.ensureCacheDir()) {
            return;
        }
        // Downloads into the cache directory under resourceName on an IO thread and delivers
        // callbacks on the main thread; progress events are only logged.
        downloads.add(RxDownload.getInstance(context)
                .download(paramUrl, resourceName, Constants.cacheDir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus downloadStatus) throws Exception {
                        Log.e(TAG, "accept: " + downloadStatus.getPercentNumber());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //下载失败的处理
                        Log.e(TAG, "download fail: " + throwable.toString());
                        // The rebind hides the progress bar and shows the download button again,
                        // because the name was not added to downloadedNames.
                        notifyDataSetChanged();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //下载成功后的处理
                        if (!downloadedNames.contains(resourceName)) {
                            downloadedNames.add(resourceName);
                            PropBean.DatabodyBean.ItemListBean itemBody = new PropBean.DatabodyBean.ItemListBean();
                            itemBody.setImageUrl(imageUrl);
                            itemBody.setParamUrl(resourceName);
                            downloadedItems.add(itemBody);
                        }
                        // Only the latest pick is reported; a download overtaken by another tap
                        // only fills the cache.
                        if (resourceName.equals(pendingName)) {
                            pendingName = null;
                            notifySelected(resourceName);
                        }
                        // Rebinding hides the progress bar and the download button for the newly
                        // cached prop.
                        notifyDataSetChanged();
                    }
                }));
    }

    private void loadProps() {
        BaseObserver<PropBean> baseObserver = new BaseObserver<PropBean>(context) {

            @Override
            public void onDataSuccess(PropBean propBean) {
                handleProps(propBean);
            }

            public void handleProps(PropBean propBean) {
                Log.e(TAG, "sucess bean=" + propBean);
                if (propBean == null) {
                    Log.e(TAG, "PropBean is null");
                } else {
                    // With two or more groups the first two become default and secondary; with one
                    // group only default is replaced, so secondItems keeps its earlier contents;
                    // with none both are kept, and the list is still rebuilt.
                    if (propBean.getDatabody().size() > 1) {
                        defaultItems = propBean.getDatabody().get(0).getItemList();
                        secondItems = propBean.getDatabody().get(1).getItemList();
                    } else if (propBean.getDatabody().size() == 1) {
                        defaultItems = propBean.getDatabody().get(0).getItemList();
                    }
                    rebuildList();
                    retryCount = 0;
                }
            }

            @Override
            public void onDataError(String msg) {
                Log.e(TAG, "失败:" + msg);
                // The first and second errors retry and the third stops, so a failing run makes
                // three requests in all.
                retryCount++;
                if (retryCount < 3) {
                    loadProps();
                }
            }
        };
        // The request is authenticated with the MD5 token from UserUtils; results arrive in the
        // observer above.
        RetrofitManager.getInstance().getAppFaceUrl(baseObserver, UserUtils.getMD5Token(context));
    }

    /**
     * Rebuilds the downloaded list from files already in the cache directory, default items before
     * secondary ones. A name present in both lists is kept once. It then shows the list for the
     * current mode, or the default list for an unknown mode.
     */
    private void rebuildList() {
        // Both lists are emptied in place, which also empties currentItems while it points at
        // downloadedItems, until the loops below refill them.
        downloadedNames.clear();
        downloadedItems.clear();
        if (defaultItems.size() > 0) {
            for (int i = 0; i < defaultItems.size(); i++) {
                String  paramUrl = defaultItems.get(i).getParamUrl();
                String resourceName = paramUrl.substring(paramUrl.lastIndexOf("/") + 1, paramUrl.length());
                // A prop counts as downloaded when a file with its name exists directly under the
                // cache directory path.
                File file = new File(Constants.cacheDirPath + resourceName);
                if (file.exists() && !downloadedNames.contains(resourceName)) {
                    downloadedNames.add(resourceName);
                    PropBean.DatabodyBean.ItemListBean itemBody = new PropBean.DatabodyBean.ItemListBean();
                    itemBody.setImageUrl(defaultItems.get(i).getImageUrl());
                    itemBody.setParamUrl(resourceName);
                    downloadedItems.add(itemBody);

                }
            }
        }

        if (secondItems.size() > 0) {
            for (int i = 0; i < secondItems.size(); i++) {
                String  paramUrl = secondItems.get(i).getParamUrl();
                String resourceName = paramUrl.substring(paramUrl.lastIndexOf("/") + 1, paramUrl.length());
                File file = new File(Constants.cacheDirPath + resourceName);
                if (file.exists() && !downloadedNames.contains(resourceName)) {
                    downloadedNames.add(resourceName);
                    PropBean.DatabodyBean.ItemListBean itemBody = new PropBean.DatabodyBean.ItemListBean();
                    itemBody.setImageUrl(secondItems.get(i).getImageUrl());
                    itemBody.setParamUrl(resourceName);
                    downloadedItems.add(itemBody);

                }
            }
        }
        currentItems = mode == TYPE_DOWNLOADED ? downloadedItems
                : mode == TYPE_SECONDARY ? secondItems : defaultItems;
        notifyDataSetChanged();
    }

    /**
     * The cast holds because createItemView always builds the holder around a PropItemView.
     */
    class PropViewHolder extends RecyclerView.ViewHolder {

        PropItemView itemView;

        public PropViewHolder(View itemView) {
            super(itemView);
            this.itemView = (PropItemView) itemView;
        }
    }

}

package com.tormedor.callback;

/**
 * Listener for a load's start and finish, per-item progress, selection and changes, and outcome
 * messages.
 */
public interface ItemCallback {
    public void onLoadStart();
    public void onLoadFinish();
    public void onItemSelected(int index, String  filePath);
    public void onItemUpdated(int progress, String processText, String  filePath);
    public void onItemChanged(int index, String processText, String  filePath);
    public void onError4( String  message);
    public void onSuccess( String  message);
    public void onCancel( String  message);
    public void onRetry( String  message);
}

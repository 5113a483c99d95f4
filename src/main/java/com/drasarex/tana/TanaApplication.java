/*
 * Application subclass that also acts as a process-wide registry: onCreate stores the instance in
 * the static app field and loads the shared font sizes with this context. Each job flag is a
 * volatile boolean written by its setter and read through an is...Paused method; despite those
 * names, the getters return whether the job is running. Every flag starts false and changes only
 * through its setter, so a job stays marked until it calls its setter with false.
 */
package com.drasarex.tana;

import android.app.Application;

import com.drasarex.fsck.k9.FontSizes;

/**
 * The application object: every background job marks here while it runs, and the management
 * service asks the matching is...Paused() before it starts that job again, so one job never runs
 * twice at once.
 */
public class TanaApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    public static TanaApplication app;

    // text sizes of the message list rows, from the email settings
    private static final FontSizes fontSizes = new FontSizes();

    // message list rows show unread state with their background colour
    private static boolean useBackgroundAsUnreadIndicator = true;

    /**
     * Volatile so that a flag written on one job's thread is seen by the thread that checks it,
     * without any locking.
     */
    private volatile boolean aggregating;
    private volatile boolean moneySyncRunning;
    private volatile boolean mediaUploadRunning;
    private volatile boolean mediaDownloadRunning;
    private volatile boolean messageSyncRunning;
    private volatile boolean requestSyncRunning;
    private volatile boolean subscriptionSyncRunning;
    private volatile boolean syncingGroups;
    private volatile boolean rosterSyncRunning;
    private volatile boolean avatarSyncRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        fontSizes.load(this);
    }

    public static FontSizes getFontSizes() {
        return fontSizes;
    }

    public static boolean useBackgroundAsUnreadIndicator() {
        return useBackgroundAsUnreadIndicator;
    }

    public void setAggregating(boolean running) {
        aggregating = running;
    }

    public void setMoneySyncRunning(boolean running) {
        moneySyncRunning = running;
    }

    public void setMediaUploadRunning(boolean running) {
        mediaUploadRunning = running;
    }

    public void setMediaDownloadRunning(boolean running) {
        mediaDownloadRunning = running;
    }

    public void setMessageSyncRunning(boolean running) {
        messageSyncRunning = running;
    }

    public void setRequestSyncRunning(boolean running) {
        requestSyncRunning = running;
    }

    public void setSubscriptionSyncRunning(boolean running) {
        subscriptionSyncRunning = running;
    }

    public void setSyncingGroups(boolean running) {
        syncingGroups = running;
    }

    public void setRosterSyncRunning(boolean running) {
        rosterSyncRunning = running;
    }

    public void setAvatarSyncRunning(boolean running) {
        avatarSyncRunning = running;
    }

    // SyncAllRunnable
    public boolean isAggregationPaused() {
        // true means the aggregation job has called setAggregating(true) and not yet set it back
        // to false.
        return aggregating;
    }

    // MoneySyncRunnable: MoneyTransactionSync
    public boolean isMoneySyncPaused() {
        return moneySyncRunning;
    }

    // PendingMessageSendRunnable: PendingMessageSender
    public boolean isPostingChatsPaused() {
        // Reads messageSyncRunning, the flag written by setMessageSyncRunning.
        return messageSyncRunning;
    }

    // MediaUploadRunnable: MediaTransferManager.uploadAllPendingMedia
    public boolean isTransferPaused() {
        // Covers uploads only; downloads have their own flag, read by isDownloadPaused.
        return mediaUploadRunning;
    }

    // MediaDownloadRunnable: downloadAllIncomingMedia; MessageMediaDownloadRunnable: downloadMessageMedia
    public boolean isDownloadPaused() {
        // One flag serves both download jobs, so either one running blocks the other.
        return mediaDownloadRunning;
    }

    // PendingRequestSendRunnable: PendingRequestSync
    public boolean isContactsManagementPaused() {
        // Reads the flag written by setRequestSyncRunning.
        return requestSyncRunning;
    }

    // SubscriptionResponseRunnable: SubscriptionResponder
    public boolean isSubscriptionsPaused() {
        return subscriptionSyncRunning;
    }

    // KeywordGroupsSyncRunnable: KeywordGroupsSync
    public boolean isHashtagsPaused() {
        // Reads syncingGroups, which is written by setSyncingGroups.
        return syncingGroups;
    }

    // RosterFetchTask: RosterSync
    public boolean isRosterSyncPaused() {
        // Reads the flag written by setRosterSyncRunning.
        return rosterSyncRunning;
    }

    // ContactAvatarTask: AvatarSyncer
    public boolean isAvatarsPaused() {
        // Reads the flag written by setAvatarSyncRunning.
        return avatarSyncRunning;
    }
}

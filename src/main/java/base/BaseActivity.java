package base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util2.TaggedCallback;
import quaderix.commonmodule.eventbus.ActivityResultMessage;
import quaderix.commonmodule.eventbus.AdAvailableEvent;

/**
 * Base of the app's screens: EventBus registration, the toolbar, permission requests answered
 * through PermissionCallback, activity results handed on to the activity listeners, and the page's
 * ads (getAdUnits, setupAds, hideAdContainer).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Pending requests are keyed by request code, which is the callback's id. A second request
     * with the same id replaces the first.
     */
    private final SparseArray<TaggedCallback> permissionRequests = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard lets a subclass register first without the second register call throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has set its content, so setupAds can
        // find the ad views.
        setupAds();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void setupToolbar(int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
    }

    /**
     * The page's ad units, or null.
     */
    protected List getAdUnits() {
        return null;
    }

    /**
     * Loads the page's ads: after onCreate and again when ads become available.
     */
    protected void setupAds() {
    }

    /**
     * Hides the page's ads when they are no longer available.
     */
    protected void hideAdContainer() {
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdAvailableEvent event) {
        if (event.isAvailable) {
            setupAds();
        } else {
            hideAdContainer();
        }
    }

    /**
     * Runs the action on the main thread once the ad being handled is done with.
     */
    protected void runAfterAd(Runnable action) {
        // The action is queued behind the messages already waiting on the main thread, so it runs
        // after the current work is handled.
        getWindow().getDecorView().post(action);
    }

    public void requestPermission(TaggedCallback taggedCallback) {
        // Stored before asking, because the answer comes back later under the same id. Only the
        // one permission named by tag is requested.
        permissionRequests.put(taggedCallback.id, taggedCallback);
        ActivityCompat.requestPermissions(this, new String[]{taggedCallback.tag}, taggedCallback.id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes not stored here, or already answered, are ignored.
        TaggedCallback taggedCallback = permissionRequests.get(requestCode);
        if (taggedCallback == null) {
            return;
        }
        // Removed before the callback runs, so a callback that asks again with the same id keeps
        // its new entry.
        permissionRequests.remove(requestCode);
        // An empty result, as from an interrupted request, counts as denied. Only the first entry
        // is read because a single permission was asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            taggedCallback.callback.onGranted();
        } else {
            taggedCallback.callback.onDenied();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sent through EventBus so the activity listeners receive the result.
        EventBus.getDefault().post(new ActivityResultMessage(this, requestCode, resultCode, data));
    }
}

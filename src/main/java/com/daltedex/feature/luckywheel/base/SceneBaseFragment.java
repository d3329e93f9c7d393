package com.daltedex.feature.luckywheel.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of a page hosted by a SceneBaseActivity. onSceneShow runs when the page's view is created,
 * before the subclass sets the view up, so the data it prepares is there for that set-up.
 */
public class SceneBaseFragment extends Fragment {

    private boolean sceneFinished;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSceneShow();
    }

    protected void onSceneShow() {
    }

    /**
     * The user left the page with the Home key.
     */
    protected void onSceneDismiss() {
    }

    /**
     * Called when another scene takes this one's place.
     */
    protected void onSceneTriggered() {
    }

    /**
     * Returns true when the back press is consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isSceneFinished() {
        FragmentActivity activity = getActivity();
        return sceneFinished || activity == null || activity.isFinishing();
    }

    /**
     * The intent the host was started with; changes to it stay for later reads.
     */
    public Intent getSceneIntent() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getIntent() : new Intent();
    }

    public void closeScene() {
        sceneFinished = true;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

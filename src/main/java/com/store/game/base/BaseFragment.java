/*
 * Wraps each subclass layout in a shared shell. onCreateView inflates the common frame, inflates
 * the layout named by getLayoutId, stretches it to fill, and adds it to the shell's content_view.
 * Once the view exists, onViewCreated calls initViews, so subclasses look up views there through
 * findViewById. Changes to the visibility hint are routed to onUserVisible or onUserInvisible. The
 * remaining helpers forward to the host Activity only while it is attached, and do nothing or
 * report finishing when it is not.
 */
package com.store.game.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.store.game.R;

public abstract class BaseFragment extends Fragment {
  private View mChildView;
  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_base, null);
    // This uses the host Activity's inflater with no parent, so the layout's root params are
    // dropped and replaced below with match-parent params.
    mChildView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
    if (mChildView != null) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      mChildView.setLayoutParams(params);
      FrameLayout contentView = view.findViewById(R.id.content_view);
      contentView.addView(mChildView);
    }
    return view;
  }

  @Override
  public void onViewCreated(
          @NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected View findViewById(int id) {
    return findViewByIdSafe(id);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint is read back after super stores it, so each call fires exactly one hook, even when
    // the same value is set twice.
    if (getUserVisibleHint()) {
      onUserVisible();
    } else {
      onUserInvisible();
    }
  }

  /**
   * Empty hooks, so subclasses override only the one they need.
   */
  protected void onUserInvisible() {

  }

  protected void onUserVisible() {

  }

  /**
   * Returns null before the view is created or after it is destroyed. The generic return type lets
   * callers assign the result without a cast.
   */
  protected <T extends View> T findViewByIdSafe(int id) {
    return getView() == null ? null : getView().findViewById(id);
  }

  protected boolean isFinishing() {
    // A detached fragment counts as finishing.
    return getActivity() != null ? getActivity().isFinishing() : true;
  }

  protected void finish() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  protected void runOnUiThread(Runnable runnable) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(runnable);
    }
  }



  @Override
  public void onDestroy() {
    super.onDestroy();
    // Asks the runtime for a garbage collection each time a fragment is destroyed.
    Runtime.getRuntime().gc();
  }
}

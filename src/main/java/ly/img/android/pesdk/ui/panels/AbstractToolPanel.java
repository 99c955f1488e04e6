/*
 * Base of a tool panel. attach inflates the layout into a parent, calls onAttached, registers the
 * panel for settings events and fades it in; detach calls onDetached and fades the view out before
 * removing it. Subclasses may override the layout, the history level, cancelability and both
 * animators. Undo and redo act on HistoryState at getHistoryLevel, which is 1 unless overridden.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.all.R;

/**
 * A tool of the editor: its view is shown while it is in the {@link ly.img.android.pesdk.ui.model.state.UiStateMenu} tool stack.
 */
public abstract class AbstractToolPanel {
  private final StateHandler stateHandler;
  private View panelView;

  public AbstractToolPanel(@NonNull StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  public StateHandler getStateHandler() {
    return stateHandler;
  }

  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_plain;
  }

  /**
   * The level of this tool's own history.
   */
  protected int getHistoryLevel() {
    return 1;
  }

  public boolean isCancelable() {
    return true;
  }

  protected void onAttached(Context context, @NonNull View panelView) {
  }

  protected void onDetached() {
  }

  @NonNull
  protected Animator createShowAnimator(@NonNull View panelView) {
    return ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f);
  }

  @NonNull
  protected Animator createExitAnimator(@NonNull View panelView) {
    return ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f);
  }

  /**
   * Inflates the panel's layout into parent, registers the panel for its events and shows it.
   */
  public void attach(@NonNull ViewGroup parent) {
    // attachToRoot is false, so the view is added by hand on the next line and kept in panelView
    // for detach.
    panelView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
    parent.addView(panelView);
    onAttached(parent.getContext(), panelView);
    stateHandler.registerSettingsEventListener(this);
    createShowAnimator(panelView).start();
  }

  /**
   * Runs the exit animation, then removes the panel's view.
   */
  public void detach() {
    // detach must follow attach, since panelView is null until then; the local keeps the exact
    // view for the end listener.
    final View view = panelView;
    onDetached();
    Animator animator = createExitAnimator(view);
    // Removal waits until the exit animation ends, so the view stays visible while it fades.
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    });
    animator.start();
  }

  public void undoLocalState() {
    // Uses the tool's own level, 1 by default, while UiStateMenu.goBackwards saves a closed tool's
    // changes at level 0.
    stateHandler.getStateModel(HistoryState.class).undo(getHistoryLevel());
  }

  public void redoLocalState() {
    stateHandler.getStateModel(HistoryState.class).redo(getHistoryLevel());
  }
}

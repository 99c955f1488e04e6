/*
 * Builds the main menu panel from the main menu config: onAttached fills a tool list and, when the
 * layout has one, a quick option list, then syncs the quick options once. Tool clicks open a main
 * tool through the menu state; quick option clicks undo, redo, toggle playback or toggle mute. The
 * event accessor calls onMenuChanged after undo, redo, history creation, video start or stop and
 * mute changes, which re-derives each toggle's enabled flag. It also calls
 * changeQuickOptionVisibility 30 ms after a tool stack change, showing the quick list only while
 * this panel is the current tool.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.all.R;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;

/**
 * This tool panel shows the base menu of the application, with the tools
 * declared in the {@link UiConfigMainMenu} and its quick options.
 */
public class MenuToolPanel extends AbstractToolPanel
    implements DataSourceListAdapter.OnItemClickListener<ToolItem> {
  public static final String TOOL_ID = "imgly_tool_mainmenu";
  //region Setting up the UI
  private static final int LAYOUT = R.layout.imgly_panel_tool_menu;

  /**
   * State models are fetched once in the constructor and shared by the click handlers and
   * onMenuChanged.
   */
  private final VideoState videoState;
  private final UiStateMenu menuState;
  private final HistoryState historyState;
  private final TrimSettings trimSettings;
  private final UiConfigMainMenu uiConfig;

  /**
   * Stays null until onAttached, and for good if the layout has no quickOptionList view, which
   * makes changeQuickOptionVisibility a no-op.
   */
  @Nullable
  private RecyclerView quickOptionListView;
  @Nullable
  private DataSourceListAdapter quickListAdapter;
  /**
   * Holds the same items the quick adapter shows, so onMenuChanged can update them in place; while
   * null, onMenuChanged does nothing.
   */
  @Nullable
  private ArrayList<OptionItem> quickOptionList;

  @Keep
  public MenuToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    menuState = stateHandler.getStateModel(UiStateMenu.class);
    uiConfig = stateHandler.getStateModel(UiConfigMainMenu.class);
    videoState = stateHandler.getStateModel(VideoState.class);
    trimSettings = stateHandler.getStateModel(TrimSettings.class);
    historyState = stateHandler.getStateModel(HistoryState.class);
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  /**
   * Returns level 0, the same level onMenuChanged passes to hasUndoState and hasRedoState.
   */
  protected int getHistoryLevel() {
    return 0;
  }

  //endregion

  @Override
  protected void onAttached(Context context, @NonNull View panelView) {
    super.onAttached(context, panelView);

    UiConfigMainMenu mainMenuConfig = getStateHandler().getSettingsModel(UiConfigMainMenu.class);

    RecyclerView listView = panelView.findViewById(R.id.optionList);
    DataSourceListAdapter listAdapter = new DataSourceListAdapter();
    listAdapter.setData(mainMenuConfig.getToolList());

    listAdapter.setOnItemClickListener(this);
    listView.setAdapter(listAdapter);

    quickOptionListView = panelView.findViewById(R.id.quickOptionList);
    // The quick option list is optional in the layout, so its adapter and items are only built
    // when the view exists.
    if (quickOptionListView != null) {
      quickListAdapter = new DataSourceListAdapter();
      quickOptionList = createQuickOptionList();
      quickListAdapter.setData(quickOptionList);
      quickListAdapter.setOnItemClickListener(new QuickListClickListener());
      quickOptionListView.setAdapter(quickListAdapter);
    }

    // Events only report later changes, so the toggles are synced here once the list exists.
    onMenuChanged();
  }

  /**
   * Show or hide the quickOptionList view.
   *
   * @param menuState menu state; the list is visible only while this panel is the current tool.
   */
  @MainThread
  public void changeQuickOptionVisibility(UiStateMenu menuState) {
    // Compares by identity: the list is visible only when the current tool is this very panel
    // instance, otherwise INVISIBLE, which keeps its layout space.
    if (quickOptionListView != null)
      quickOptionListView.setVisibility(menuState.getCurrentTool() == this
          ? View.VISIBLE : View.INVISIBLE);
  }


  @Override
  public void onItemClick(@Nullable ToolItem entity) {
    // A null click is ignored, so no tool is opened.
    if (entity != null) {
      menuState.openMainTool(entity.getId());
    }
  }

  @Override
  protected void onDetached() {

  }

  /**
   * Called if its quickSettings changed. Updates the enabled state of the undo, redo,
   * play/pause and sound toggle options.
   */
  @MainThread
  protected void onMenuChanged() {
    if (quickOptionList != null) {
      for (OptionItem option : quickOptionList) {
        if (option instanceof ToggleOption) {
          ToggleOption quickOption = (ToggleOption) option;
          // Each toggle is enabled only when its id matches and its condition holds; for example
          // OPTION_SOUND_ON_OFF is enabled while muted, and an id outside the four constants is
          // always disabled.
          quickOption.setEnabled(
              quickOption.getId() == OPTION_REDO && historyState.hasRedoState(0)
                  || quickOption.getId() == OPTION_UNDO && historyState.hasUndoState(0)
                  || quickOption.getId() == OPTION_SOUND_ON_OFF && trimSettings.isMuted()
                  || quickOption.getId() == OPTION_PLAY_PAUSE && videoState.isPlaying()
          );
          // quickListAdapter is set together with quickOptionList in onAttached, so it is non-null
          // whenever this loop runs.
          assert quickListAdapter != null;
          // Redraws only this item so the new enabled flag shows.
          quickListAdapter.invalidateItem(quickOption);
        }
      }
    }
  }

  /**
   * This is the listener which handle the on click handling
   * off every item witch are declared in {@link #quickOptionList}.
   */
  protected class QuickListClickListener
      implements DataSourceListAdapter.OnItemClickListener<OptionItem> {

    @Override
    public void onItemClick(OptionItem entity) {
      // Ids other than the four option constants fall through and do nothing.
      switch (entity.getId()) {
        case OPTION_UNDO:
          globalUndo();
          break;
        case OPTION_REDO:
          globalRedo();
          break;
        case OPTION_PLAY_PAUSE:
          // Playback flips on the current state: playing stops, anything else starts.
          if (videoState.isPlaying()) {
            videoState.stopVideo();
          } else {
            videoState.startVideo();
          }
          break;
        case OPTION_SOUND_ON_OFF:
          // Mute flips; the accessor then calls onMenuChanged to refresh the sound toggle.
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
      }
    }
  }

  /**
   * Returns the quick options of the {@link UiConfigMainMenu}.
   * <p>
   *   Every option witch returns from this method will be linked to the
   *   {@link QuickListClickListener}.
   * <p>
   */
  protected ArrayList<OptionItem> createQuickOptionList() {
    // Returns the config's list as is; each of its items is handled by QuickListClickListener by
    // id.
    return uiConfig.getQuickOptionsList();
  }


  /**
   * Only for internal management.
   */
  public static final int OPTION_UNDO = 0;

  /**
   * Only for internal management.
   */
  public static final int OPTION_REDO = 1;

  /**
   * Only for internal management.
   */
  public static final int OPTION_PLAY_PAUSE = 2;

  /**
   * Only for internal management.
   */
  public static final int OPTION_SOUND_ON_OFF = 3;

  //region Animations

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
    // Duration 0 makes the panel jump straight to alpha 1 and translationY 0.
    animatorSet.setDuration(0);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Fades out over 300 ms while sliding down by the panel height, read when the animator is
    // built; a height of 0 gives no slide.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * Delegates to the base panel's undoLocalState.
   */
  public void globalUndo() {
    undoLocalState();
  }

  /**
   * Delegates to the base panel's redoLocalState.
   */
  public void globalRedo() {
    redoLocalState();
  }

  //endregion
}

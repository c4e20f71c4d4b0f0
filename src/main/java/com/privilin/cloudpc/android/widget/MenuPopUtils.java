/*
 * Builds and drives the in-session settings menu, a PopupWindow that is inflated fresh on each
 * showPop call. showPop wires up each section: network overlay, keyboard, audio recording, key
 * layout, opacity, interaction mode, cursor ratio, coin hint, keep time and quality. Most changes
 * are written to the "spInfo" PrefsStore and forwarded to the caller's MenuClickListener. A single
 * shared instance keeps the chosen modes, a per-user quality id and weak references to the
 * highlighted cells across shows. A main-thread Handler refreshes the played-time label every
 * second while the menu is open and stops when it is dismissed. The static on...Click methods take
 * the listener and views as parameters, and onQualityItemClick uses the instance's quality lock.
 */
package com.privilin.cloudpc.android.widget;

import app.common.CoroutineUtils;

import app.veltefen.GamePlayController;
import app.veltefen.PrefsStore;
import app.veltefen.TimeFormatUtils;
import app.veltefen.UserSession;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.dialog.ActivityClickListener;
import com.privilin.cloudpc.android.dialog.DialogClickListener;
import com.privilin.cloudpc.android.dialog.DialogClickListener2;
import com.privilin.cloudpc.android.dialog.DialogClickListener3;
import com.privilin.cloudpc.android.network.EventReporter;
import com.privilin.cloudpc.android.network.entity.CoinInfo;
import com.privilin.cloudpc.android.network.entity.ExpireHint;
import com.privilin.cloudpc.android.network.entity.GameStatus;
import com.privilin.cloudpc.android.network.entity.InteractionConfig;
import com.privilin.cloudpc.android.network.entity.KeepTime;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.cloudpc.android.network.entity.ResolutionList;
import com.privilin.cloudpc.android.ui.PayCenterActivity;
import com.privilin.hmcp.HmcpManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DialogRegistry;
import util.DensityUtils;
import util.ResourceUtils;

import app.ui.adapter.ActionClickListener;
import app.ui.adapter.DispatchClickListener;
import app.ui.adapter.DispatchClickListener2;
import app.ui.adapter.SwitchClickListener;

/**
 * Process-wide singleton from getInstance; showPop must run before the methods that read popInfo
 * or popupWindow can take effect.
 */
public class MenuPopUtils {
    private static final int HEIGHT_POP_WINDOW = 400;
    public static final int INTERACTION_MODE_MOUSE_CLICK = 1;
    public static final int INTERACTION_MODE_MOUSE_SLIP = 2;
    public static final int INTERACTION_MODE_TOUCH = 0;
    /**
     * Radio ids indexed by interaction mode: position 0, 1 and 2 match INTERACTION_MODE_TOUCH,
     * _MOUSE_CLICK and _MOUSE_SLIP, so a mode outside 0..2 makes the lookup in initInteractionMode
     * throw.
     */
    private static final int[] INTERACTION_MODE_ITEM_ID = {R.id.interactionTouch, R.id.interactionMouse, R.id.interactionMouseMove};
    public static final int KEY_MODE_BLUETOOTH_CONTROLLER = 2;
    public static final int KEY_MODE_NONE = 0;
    public static final int KEY_MODE_VIRTUAL_KEY = 1;
    /**
     * Radio ids indexed by key layout mode: position 0 is off, 1 is virtual keys and 2 is the
     * controller, matching the KEY_MODE_ constants.
     */
    private static final int[] KEY_MODE_ITEM_ID = {R.id.layoutModeOff, R.id.layoutModeVirtualKey, R.id.layoutModeController};
    private static final int MARGIN_TOP_LAND = 12;
    private static final int WIDTH_POP_WINDOW = 600;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MenuPopUtils utils;
    /**
     * Weak so the menu's cells, which are rebuilt on every showPop, are not kept alive by this
     * long-lived singleton.
     */
    private WeakReference<View> curKeepTimeView;
    private WeakReference<View> curQualityView;
    /**
     * Together with mRunningMilliseconds, this is the base that updateUsedGameTime measures
     * elapsed play time from; showPop sets both.
     */
    private long mFirstFrameCurrentTime;
    private int mInteractionMode;
    private int mKeyLayoutMode;
    /**
     * -1 means no earlier running time is known; updateUsedGameTime then counts from
     * mFirstFrameCurrentTime alone.
     */
    private long mRunningMilliseconds;
    private View popInfo;
    private PopupWindow popupWindow;
    private TextView tvUsedGameTime;
    // Keep-time options in seconds: 10 min, 30 min, 1 h, 6 h, 7 days, 30 days
    private long[] keepTimeList = {600L, 1800L, 3600L, 21600L, 604800L, 2592000L};
    /**
     * Chosen quality (resolution id as a string) keyed by the user id as a string, so switching
     * users falls back to the default quality; cleanQuality empties it.
     */
    private Map<String, String> curQualityId = new HashMap();
    /**
     * True from a quality click until setCurQualityId or changeQualityState(false) clears it;
     * while it is set, onQualityItemClick ignores further clicks.
     */
    private boolean isChanging = false;
    public static final float CURSOR_DEFAULT_RATIO = 2.0f;
    public static final float VIRTUAL_KEY_DEFAULT_OPACITY = 0.8f;
    /**
     * Bound to the main looper so refreshTimer can touch tvUsedGameTime from any poster.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Redraws the played time, then reposts itself one second later, so it runs until its
     * callbacks are removed (in showPop before reposting, or in onDismiss).
     */
    private Runnable refreshTimer = new Runnable() {
        @Override
        public void run() {
            MenuPopUtils.this.updateUsedGameTime();
            MenuPopUtils.this.handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Creates an empty InteractionConfig when the session has none, so the interaction mode read
     * next never hits null; the key layout mode always starts off (0).
     */
    private MenuPopUtils() {
        UserSession userSession = UserSession.instance;
        if (userSession.interactionConfig == null) {
            userSession.interactionConfig = new InteractionConfig();
        }
        this.mInteractionMode = UserSession.instance.interactionConfig.getInteractionMode();
        this.mKeyLayoutMode = 0;
    }

    /**
     * Builds one quality cell showing the group name and its bandwidth text; the caller uses
     * selected to highlight the current choice and hasRightMargin to space the first column.
     */
    private View createTextView(Context context, String str, String str2, boolean selected, boolean hasRightMargin) {
        View inflate = View.inflate(context, R.layout.item_mop_record_quality, null);
        ((TextView) inflate.findViewById(R.id.tvQuality)).setText(str);
        ((TextView) inflate.findViewById(R.id.tvCurDesk)).setText(ResourceUtils.getString(R.string.str_format_current_bandwidth, str2));
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = DensityUtils.dp2px(133.0f);
        // 12 + 44 = 56dp tall, at a fixed 133dp wide.
        layoutParams.height = DensityUtils.dp2px(MARGIN_TOP_LAND + 44.0f);
        layoutParams.rightMargin = DensityUtils.dp2px(hasRightMargin ? 14.0f : 0.0f);
        inflate.setLayoutParams(layoutParams);
        inflate.setSelected(selected);
        return inflate;
    }

    /**
     * Builds one keep-time cell, 84x36dp, with its title and unit; a middle-column cell gets 13dp
     * on both sides so three cells space evenly.
     */
    private View getKeepTimeItemView(Context context, final KeepTime keepTime, boolean isMiddleColumn, final MenuClickListener menuClickListener) {
        final boolean isSelect = keepTime.isSelect();
        final View inflate = View.inflate(context, R.layout.item_mop_record_keep_time, null);
        ((TextView) inflate.findViewById(R.id.tvTime)).setText(keepTime.getTitle());
        ((TextView) inflate.findViewById(R.id.tvCurDesk)).setText(keepTime.getDesc());
        float margin = 0.0f;
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = DensityUtils.dp2px(84.0f);
        layoutParams.height = DensityUtils.dp2px(36.0f);
        if (isMiddleColumn) {
            margin = 13.0f;
        }
        layoutParams.leftMargin = DensityUtils.dp2px(margin);
        layoutParams.rightMargin = DensityUtils.dp2px(margin);
        inflate.setLayoutParams(layoutParams);
        inflate.setSelected(isSelect);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps, a cell that is already the current one, and any tap
                // before setKeepTime has marked a current cell.
                if (TimeFormatUtils.isFastClick()) {
                    return;
                }
                if (MenuPopUtils.this.curKeepTimeView == null) {
                    return;
                }
                if (MenuPopUtils.this.curKeepTimeView.get() == view) {
                    return;
                }
                // Flips the cell from its selection state at build time; setKeepTime then sets the
                // final highlight from the tag lookup.
                inflate.setSelected(!isSelect);
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    // Persists and highlights the new time before notifying the listener; with no
                    // listener, nothing is saved.
                    MenuPopUtils.this.setKeepTime(keepTime.getTime());
                    menuClickListener2.changeKeepTime(keepTime.getTime());
                }
            }
        });
        return inflate;
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists, and
     * releasePop clears the instance so the next call builds a fresh one.
     */
    public static MenuPopUtils getInstance() {
        if (utils == null) {
            synchronized (MenuPopUtils.class) {
                if (utils == null) {
                    utils = new MenuPopUtils();
                }
            }
        }
        return utils;
    }

    /**
     * With 3 columns, items 0-2 keep no top margin and items 3-5 get 16dp; only the first row is
     * left flush.
     */
    private void gridItemTopMargin(View view, int index, int columnCount) {
        // Items after the first row get a top margin
        if (index >= columnCount) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(16.0f);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Tints the hint's root background, then shows a coins-expiring message for the first expire
     * hint in the game status. The message is hidden when there is no status, no hints, or the
     * formatted expiry text is empty.
     */
    private void initCoinHint(View view) {
        TextView textView;
        int visibility = View.VISIBLE;
        view.findViewById(R.id.llRoot).getBackground().setColorFilter(view.getResources().getColor(R.color.text_primary), PorterDuff.Mode.MULTIPLY);
        TextView textView2 = view.findViewById(R.id.tvCoinHint);
        GameStatus gameStatus = GamePlayController.getInstance(view.getContext()).gameStatus;
        if (gameStatus != null && gameStatus.getExpireHintList() != null && !gameStatus.getExpireHintList().isEmpty()) {
            ExpireHint expireHint = gameStatus.getExpireHintList().get(0);
            // The expiry is formatted relative to the status's own current time rather than the
            // device clock.
            String expireText = CoroutineUtils.formatExpireTime(expireHint.getExpireTime(), gameStatus.getCurrentTime());
            textView2.setText(view.getContext().getString(R.string.txt_get_coin_hint, Long.valueOf(expireHint.getCoins()), expireText));
            if (TextUtils.isEmpty(expireText)) {
                textView = textView2;
                visibility = View.GONE;
            }
            textView = textView2;
        } else {
            textView = textView2;
            visibility = View.GONE;
        }
        textView.setVisibility(visibility);
    }

    /**
     * Restores the saved cursor ratio (default 2.0) onto the seek bar. For example, 2.0 gives
     * progress (2.0 - 1.0) * 33.33333 = 33, which the listener turns back into 33 / 33.33333 + 1 ≈
     * 1.99, shown as "2.0".
     */
    private void initCursorRatio(View view, MenuClickListener menuClickListener) {
        SeekBar seekBar = view.findViewById(R.id.seekCursorRatio);
        TextView textView = view.findViewById(R.id.tvCursorRation);
        float ratio = PrefsStore.getInstance("spInfo").prefs.getFloat("sp_cursor_ratio", CURSOR_DEFAULT_RATIO);
        // The listener is attached before setProgress, so a restored value that differs from the
        // bar's current progress passes through onProgressChanged, which refreshes the label,
        // rewrites the preference and notifies the listener.
        seekBar.setOnSeekBarChangeListener(new CursorRatioChangeListener(textView, menuClickListener));
        // Progress 0..100 maps to a ratio of 1.0..4.0
        seekBar.setProgress((int) ((ratio - 1.0f) * 33.33333f));
    }

    /**
     * Wires the mode-select button and return icon to swap panels, and restores the current
     * interaction mode onto the radio group.
     */
    private void initInteractionMode(View view, final MenuClickListener menuClickListener) {
        ImageView imageView = view.findViewById(R.id.ivReturn);
        final View findViewById = view.findViewById(R.id.llRight);
        final View findViewById2 = view.findViewById(R.id.llVirtualKeySetting);
        view.findViewById(R.id.btnInteractionModeSelect).setOnClickListener(new DialogClickListener3(findViewById, 12));
        imageView.setOnClickListener(new DispatchClickListener2(findViewById, findViewById2, 2));
        imageView.getDrawable().setColorFilter(view.getResources().getColor(R.color.text_primary), PorterDuff.Mode.MULTIPLY);
        RadioGroup radioGroup = view.findViewById(R.id.rgInteractionMode);
        // Checked before the change listener is attached, so restoring the saved mode does not
        // notify the listener.
        radioGroup.check(INTERACTION_MODE_ITEM_ID[this.mInteractionMode]);
        // Maps the checked radio id back to a mode number and always reports it with true. An id
        // outside the three leaves the mode unchanged but is still reported.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup2, int checkedId) {
                if (checkedId != R.id.interactionMouse) {
                    if (checkedId != R.id.interactionMouseMove) {
                        if (checkedId == R.id.interactionTouch) {
                            MenuPopUtils.this.mInteractionMode = 0;
                        }
                    } else {
                        MenuPopUtils.this.mInteractionMode = 2;
                    }
                } else {
                    MenuPopUtils.this.mInteractionMode = 1;
                }
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    menuClickListener2.onInteractionModeChanged(MenuPopUtils.this.mInteractionMode, true);
                }
            }
        });
    }

    /**
     * Builds the six keep-time options from keepTimeList in a 3-column grid and highlights the one
     * matching the saved "SP_KEEP_TIME" value, which defaults to 21600 seconds (6 hours).
     */
    private void initKeepTime(View view, final MenuClickListener menuClickListener) {
        boolean isSelect;
        boolean isMiddleColumn;
        View findViewById = view.findViewById(R.id.llTime);
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < this.keepTimeList.length; index++) {
            long seconds = this.keepTimeList[index];
            KeepTime keepTime = new KeepTime();
            keepTime.setTime(seconds);
            // Only an exact match with a list entry selects a cell; a stored value not in the list
            // selects none.
            if (PrefsStore.getInstance("spInfo").prefs.getLong("SP_KEEP_TIME", 21600L) == seconds) {
                isSelect = true;
            } else {
                isSelect = false;
            }
            keepTime.setSelect(isSelect);
            // Indices 0-2 show minutes, 3 shows hours, and 4-5 show days. For example, 3600 / 60 =
            // "60" minutes, 21600 / 3600 = "6" hours, and 604800 / 3600 / 24 = "7" days.
            if (index != 0 && index != 1 && index != 2) {
                if (index != 3) {
                    if (index == 4 || index == 5) {
                        keepTime.setTitle(String.valueOf(seconds / 3600 / 24));
                        keepTime.setDesc(ResourceUtils.getString(R.string.str_unit_day, null));
                    }
                } else {
                    keepTime.setTitle(String.valueOf(seconds / 3600));
                    keepTime.setDesc(ResourceUtils.getString(R.string.str_unit_hour, null));
                }
            } else {
                keepTime.setTitle(String.valueOf(seconds / 60));
                keepTime.setDesc(ResourceUtils.getString(R.string.str_unit_minute, null));
            }
            arrayList.add(keepTime);
        }
        if (arrayList.isEmpty()) {
            findViewById.setVisibility(View.GONE);
            return;
        }
        GridLayout gridLayout = view.findViewById(R.id.glTime);
        gridLayout.setColumnCount(3);
        int itemIndex = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            KeepTime keepTime2 = (KeepTime) arrayList.get(index);
            Context context = view.getContext();
            // (index + 1) % 3 == 2 is true for indices 1 and 4, the middle column of each row.
            if ((index + 1) % 3 == 2) {
                isMiddleColumn = true;
            } else {
                isMiddleColumn = false;
            }
            View keepTimeItemView = getKeepTimeItemView(context, keepTime2, isMiddleColumn, menuClickListener);
            // The tag is the time in milliseconds as a string, e.g. 21600 becomes "21600000";
            // setKeepTime builds the same string to find this cell again.
            keepTimeItemView.setTag(String.valueOf(keepTime2.getTime().longValue() * 1000));
            gridItemTopMargin(keepTimeItemView, itemIndex, gridLayout.getColumnCount());
            itemIndex++;
            gridLayout.addView(keepTimeItemView);
            if (keepTime2.isSelect()) {
                // Called after addView, because setKeepTime finds the cell by tag through the
                // popup's content view.
                setKeepTime(keepTime2.getTime());
            }
        }
    }

    /**
     * Wires the gear icon and settings button, restores the key layout mode, and sets the
     * dependent controls for that mode.
     */
    private void initKeyLayoutMode(View view, final MenuClickListener menuClickListener) {
        ImageView imageView = view.findViewById(R.id.ivGearSetting);
        final View findViewById = view.findViewById(R.id.llVirtualKeySetting);
        View findViewById2 = view.findViewById(R.id.btnVirtualKeySetting);
        final View findViewById3 = view.findViewById(R.id.llRight);
        findViewById2.setOnClickListener(new DialogClickListener(findViewById, 12));
        // Shows the virtual-key settings panel in place of the right-hand panel.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                findViewById.setVisibility(View.VISIBLE);
                findViewById3.setVisibility(View.GONE);
            }
        });
        imageView.getDrawable().setColorFilter(view.getResources().getColor(R.color.text_primary), PorterDuff.Mode.MULTIPLY);
        RadioGroup radioGroup = view.findViewById(R.id.rgKeyLayoutMode);
        RadioGroup radioGroup2 = view.findViewById(R.id.rgInteractionMode);
        // Restored before the listener is attached, so no callback fires. Interaction mode is
        // editable only with key layout off, and the opacity/controller hint areas show only when
        // a key layout is on.
        radioGroup.check(KEY_MODE_ITEM_ID[this.mKeyLayoutMode]);
        setInteractionModeEnabled(radioGroup2, this.mKeyLayoutMode == 0);
        setVirtualKeyTransparentVisible(view, this.mKeyLayoutMode != 0);
        radioGroup.setOnCheckedChangeListener(new KeyLayoutModeChangeListener(radioGroup2, view, menuClickListener));
    }

    /**
     * Restores the network-overlay toggle from "sp_is_show_network" (default 1, on) and gives the
     * icon and its label one shared click handler.
     */
    private void initNetworkState(View view, final MenuClickListener menuClickListener) {
        View findViewById = view.findViewById(R.id.llNetworkTitle);
        final ImageView imageView = view.findViewById(R.id.ivNetworkCondition);
        TextView textView = view.findViewById(R.id.tvNetworkCondition);
        int showNetwork = PrefsStore.getInstance("spInfo").getInt("sp_is_show_network", 1);
        if (showNetwork == 1) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
        DispatchClickListener2 dispatchClickListener2 = new DispatchClickListener2(imageView, menuClickListener, 3);
        imageView.setOnClickListener(dispatchClickListener2);
        textView.setOnClickListener(dispatchClickListener2);
    }

    /**
     * Restores virtual-key opacity (default 0.8) as a 0-100 percentage. Each change shows "N%" and
     * stores N / 100, so 80 is stored as 0.8, and the listener receives the raw 0-100 value.
     */
    private void initOpacity(View view, MenuClickListener menuClickListener) {
        SeekBar seekBar = view.findViewById(R.id.seekOpacity);
        TextView textView = view.findViewById(R.id.tvOpacity);
        float opacity = PrefsStore.getInstance("spInfo").prefs.getFloat("sp_key_opacity", VIRTUAL_KEY_DEFAULT_OPACITY);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                textView.setText(progress + "%");
                PrefsStore.getInstance("spInfo").prefs.edit().putFloat("sp_key_opacity", progress / 100.0f).apply();
                if (menuClickListener != null) {
                    menuClickListener.onVirtulaKeyOpacityChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar2) {
            }
        });
        // Set after the listener so a restored non-zero value refreshes the label; 0.8 * 100 = 80.
        seekBar.setProgress((int) (opacity * 100.0f));
    }

    /**
     * Adds one cell per resolution group, using only the first entry, in a 2-column grid, and
     * hides the section when the list is null or empty.
     */
    private void initQualityChoose(View view, List<ResolutionList> list, final long defaultQualityId, final MenuClickListener menuClickListener) {
        boolean selected;
        View findViewById = view.findViewById(R.id.llQuality);
        if (list == null || list.isEmpty()) {
            findViewById.setVisibility(View.GONE);
        } else {
            GridLayout gridLayout = view.findViewById(R.id.glQuality);
            gridLayout.setColumnCount(2);
            String valueOf = String.valueOf(UserSession.getUserId());
            int itemIndex = 0;
            for (int groupIndex = 0; groupIndex < list.size(); groupIndex++) {
                ResolutionList resolutionList = list.get(groupIndex);
                if (resolutionList.getList() != null && resolutionList.getList().size() > 0) {
                    for (int resolutionIndex = 0; resolutionIndex < resolutionList.getList().size(); resolutionIndex++) {
                        // Only the first resolution of each group is offered
                        if (resolutionIndex == 0) {
                            final Resolution resolution = resolutionList.getList().get(resolutionIndex);
                            final long id = resolution.getId();
                            // A cell is selected when no quality is stored for this user and its
                            // id equals defaultQualityId, or when the stored id equals its id. For
                            // example, with nothing stored and a default of 5, only id 5 is
                            // selected; after storing "7", only id 7 is.
                            if ((!TextUtils.isEmpty(this.curQualityId.get(valueOf)) || id != defaultQualityId) && (TextUtils.isEmpty(this.curQualityId.get(valueOf)) || !this.curQualityId.get(valueOf).equals(String.valueOf(id)))) {
                                selected = false;
                            } else {
                                selected = true;
                            }
                            // The right margin goes by group index, so even-numbered groups get
                            // the 14dp gap.
                            View createTextView = createTextView(view.getContext(), resolutionList.getName(), resolution.getBandwidth(), selected, groupIndex % 2 == 0);
                            createTextView.setTag(String.valueOf(id));
                            createTextView.setOnClickListener(new DispatchClickListener(this, 1, menuClickListener, resolution));
                            gridItemTopMargin(createTextView, itemIndex, gridLayout.getColumnCount());
                            itemIndex++;
                            gridLayout.addView(createTextView);
                            // setCurQualityId stores the id, clears isChanging, and highlights
                            // this cell through its tag, which is why the tag is set first.
                            if (selected) {
                                setCurQualityId(String.valueOf(id));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the audio-record toggle from "sp_is_record_audio" (default 0, off); the whole row
     * takes the click.
     */
    private void initRecordAudio(View view, MenuClickListener menuClickListener) {
        View findViewById = view.findViewById(R.id.llRecordAudio);
        ImageView imageView = view.findViewById(R.id.ivRecordAudio);
        TextView textView = view.findViewById(R.id.tvRecordAudio);
        if (PrefsStore.getInstance("spInfo").getInt("sp_is_record_audio", 0) == 1) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
        findViewById.setOnClickListener(new SwitchClickListener(imageView, menuClickListener, 2));
    }

    /**
     * Relabels the cost line as remaining time and shows the remaining coins through the minute
     * format string in a fixed highlight colour.
     */
    private void initRemainTime(View view, CoinInfo coinInfo) {
        TextView textView = view.findViewById(R.id.tvRemainTime);
        ((TextView) view.findViewById(R.id.tvCost)).setText(R.string.str_remain_time);
        textView.setText(ResourceUtils.getString(R.string.mn_minute, coinInfo.getRemainCoin()));
        textView.setTextColor(Color.parseColor("#FAA61E"));
    }

    /**
     * Restores the keyboard toggle from "sp_is_keyboard" (default 1, on); the whole row takes the
     * click.
     */
    private void initKeyboard(View view, MenuClickListener menuClickListener) {
        View findViewById = view.findViewById(R.id.llKeyboard);
        ImageView imageView = view.findViewById(R.id.ivKeyboard);
        TextView textView = view.findViewById(R.id.tvKeyboard);
        if (PrefsStore.getInstance("spInfo").getInt("sp_is_keyboard", 1) == 1) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
        findViewById.setOnClickListener(new ActionClickListener(imageView, menuClickListener, 3));
    }

    /**
     * Enables or disables the group and every child. A disabled child's background gets a fixed
     * colour filter (MULTIPLY) and an enabled one has it cleared, so each child must have a
     * background drawable.
     */
    private void setInteractionModeEnabled(RadioGroup radioGroup, boolean enabled) {
        radioGroup.setEnabled(enabled);
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            View childAt = radioGroup.getChildAt(index);
            childAt.setEnabled(enabled);
            Drawable background = childAt.getBackground();
            if (enabled) {
                background.clearColorFilter();
            } else {
                background.setColorFilter(-7829368, PorterDuff.Mode.MULTIPLY);
            }
            childAt.setBackground(background);
        }
    }

    /**
     * Shows the opacity area and the controller hint together when visible is true and hides both
     * otherwise; 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void setVirtualKeyTransparentVisible(View view, boolean visible) {
        int visibility;
        View findViewById = view.findViewById(R.id.fmVirtualKeyTransparent);
        View findViewById2 = view.findViewById(R.id.fmControllerHint);
        findViewById.setVisibility(visible ? 0 : 8);
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        findViewById2.setVisibility(visibility);
    }

    /**
     * Clearing this is what allows the next quality click through onQualityItemClick.
     */
    public void changeQualityState(boolean isChanging) {
        this.isChanging = isChanging;
    }

    /**
     * After this, the next showPop falls back to defaultQualityId for every user.
     */
    public void cleanQuality() {
        this.curQualityId.clear();
    }

    /**
     * Dismissing triggers the OnDismissListener set in showPop, which stops the timer, restores
     * the activity alpha and notifies the listener.
     */
    public void dismissPop() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Only drops the shared reference so the next getInstance builds a new instance; it neither
     * dismisses the window nor stops the timer.
     */
    public synchronized void releasePop() {
        utils = null;
    }

    /**
     * Does nothing before the first showPop. Otherwise checking "off" fires
     * KeyLayoutModeChangeListener, which sets mode 0, re-enables interaction mode and notifies the
     * listener.
     */
    public void resetKeyLayoutMode() {
        View view = this.popInfo;
        if (view != null) {
            ((RadioGroup) view.findViewById(R.id.rgKeyLayoutMode)).check(R.id.layoutModeOff);
        }
    }

    /**
     * Stores the id for the current user even when no popup exists yet; with a popup, it also
     * clears isChanging and highlights the cell tagged with that id, if the current content has
     * one.
     */
    public void setCurQualityId(String str) {
        this.curQualityId.put(String.valueOf(UserSession.getUserId()), str);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            changeQualityState(false);
            View findViewWithTag = popupWindow.getContentView().findViewWithTag(str);
            if (findViewWithTag == null) {
                return;
            }
            changeQuality(findViewWithTag);
        }
    }

    /**
     * Builds the menu on a fresh layout each time and shows it, unless it is already showing. The
     * init calls rely on the content view being set first, because setKeepTime and setCurQualityId
     * search it by tag.
     */
    public void showPop(Activity activity, List<ResolutionList> list, long defaultQualityId, long firstFrameCurrentTime, long runningMilliseconds, final MenuClickListener menuClickListener) {
        // The PopupWindow is created once per instance, and the instance is registered with
        // DialogRegistry at the same moment; updateCoinInfo and updateRecordAudio carry its
        // Receiver annotations.
        if (this.popupWindow == null) {
            DialogRegistry.register(this);
            this.popupWindow = new PopupWindow((Context) activity);
        }
        // Returning here keeps an open menu from being rebuilt underneath the user.
        if (this.popupWindow.isShowing()) {
            return;
        }
        // Each show inflates a new layout, so views from an earlier show are detached, including
        // any still held by the weak references.
        View inflate = View.inflate(activity, R.layout.pop_info, null);
        this.popInfo = inflate;
        this.popupWindow.setContentView(inflate);
        this.popupWindow.setFocusable(true);
        // Tapping the outer container closes the menu.
        this.popInfo.findViewById(R.id.llContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuPopUtils.this.dismissPop();
            }
        });
        initNetworkState(this.popInfo, menuClickListener);
        initKeyboard(this.popInfo, menuClickListener);
        initRecordAudio(this.popInfo, menuClickListener);
        initKeyLayoutMode(this.popInfo, menuClickListener);
        initOpacity(this.popInfo, menuClickListener);
        initInteractionMode(this.popInfo, menuClickListener);
        initCursorRatio(this.popInfo, menuClickListener);
        initCoinHint(this.popInfo);
        initKeepTime(this.popInfo, menuClickListener);
        initQualityChoose(this.popInfo, list, defaultQualityId, menuClickListener);
        this.popupWindow.setOutsideTouchable(true);
        // Slightly fades the activity window while the menu is open; onDismiss sets it back to
        // 1.0.
        backgroundAlpha(activity, 0.9f);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops refreshTimer, since the label it updates is no longer on screen.
                MenuPopUtils.this.handler.removeCallbacksAndMessages(null);
                MenuPopUtils.this.backgroundAlpha(activity, 1.0f);
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    menuClickListener2.onMenuDismiss();
                }
            }
        });
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        // Requested orientation 0 is ActivityInfo's landscape value. There the menu is 600dp wide
        // and full height, anchored to the decor view with one gravity; otherwise it fills both
        // dimensions (-1 is match-parent) with another gravity.
        if (activity.getRequestedOrientation() == 0) {
            this.popupWindow.setWidth(DensityUtils.dp2px(600.0f));
            this.popupWindow.setHeight(-1);
            this.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 8388627, 0, 0);
        } else {
            this.popupWindow.setWidth(-1);
            this.popupWindow.setHeight(-1);
            this.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 80, 0, 0);
        }
        TextView textView = this.popInfo.findViewById(R.id.tvTaskId);
        // Captured once, so the copy button hands over the same id that the label shows.
        final String currentCid = HmcpManager.getInstance().getCloudId();
        textView.setText(ResourceUtils.getString(R.string.str_format_task_id, currentCid));
        ((ImageView) this.popInfo.findViewById(R.id.ivTaskIdCopy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    menuClickListener2.onMenuCopy(currentCid);
                }
            }
        });
        ((TextView) this.popInfo.findViewById(R.id.tvPrivacyPolicy)).setOnClickListener(new DialogClickListener2(menuClickListener, 19));
        this.popInfo.findViewById(R.id.tvUserAgreement).setOnClickListener(new ActivityClickListener(menuClickListener, 17));
        this.tvUsedGameTime = this.popInfo.findViewById(R.id.tvUsedGameTime);
        this.mFirstFrameCurrentTime = firstFrameCurrentTime;
        this.mRunningMilliseconds = runningMilliseconds;
        // Draws the time at once, then removes any pending tick before posting, so repeated shows
        // never run two refresh chains.
        updateUsedGameTime();
        this.handler.removeCallbacks(this.refreshTimer);
        this.handler.postDelayed(this.refreshTimer, 1000L);
        LinearLayout linearLayout = this.popInfo.findViewById(R.id.btnQuit);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportEvent(String.valueOf(3027));
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    menuClickListener2.onMenuQuitGame();
                }
                MenuPopUtils.this.dismissPop();
            }
        });
        // The quit button takes focus first.
        linearLayout.requestFocus();
        ((LinearLayout) this.popInfo.findViewById(R.id.btnCloseDesk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportEvent(String.valueOf(3026));
                MenuClickListener menuClickListener2 = menuClickListener;
                if (menuClickListener2 != null) {
                    menuClickListener2.onMenuCloseDesk();
                }
                MenuPopUtils.this.dismissPop();
            }
        });
        // Opens the pay center from the button's own context after reporting the event.
        final Button button = this.popInfo.findViewById(R.id.btnBuy);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportEvent(String.valueOf(1064));
                PayCenterActivity.Launcher.start(6, button.getContext());
            }
        });
    }

    /**
     * Fills the remaining-time line; this needs popInfo, which exists only after showPop.
     */
    @DialogRegistry.Receiver("coinInfo")
    public void updateCoinInfo(CoinInfo coinInfo) {
        initRemainTime(this.popInfo, coinInfo);
    }

    /**
     * Sets the record icon from a state value, where 1 means on; like updateCoinInfo, it needs
     * popInfo from showPop.
     */
    @DialogRegistry.Receiver("RecordAudio")
    public void updateRecordAudio(int state) {
        this.popInfo.findViewById(R.id.llRecordAudio);
        ((ImageView) this.popInfo.findViewById(R.id.ivRecordAudio)).setSelected(state == 1);
    }

    public static void onPlayGuideClick(MenuClickListener menuClickListener, View view) {
        if (menuClickListener != null) {
            menuClickListener.playGuide();
        }
    }

    public static void onVirtualKeySettingClick(View view, View view2) {
        view.setVisibility(View.GONE);
    }

    /**
     * Flips the icon first and reads it back, so the stored value and the callback both follow the
     * new state. PrefsStore.putInt takes the value before the key.
     */
    public static void onKeyboardSwitchClick(ImageView imageView, MenuClickListener menuClickListener, View view) {
        boolean isSelected;
        imageView.setSelected(!imageView.isSelected());
        if (imageView.isSelected()) {
            isSelected = true;
        } else {
            isSelected = false;
        }
        PrefsStore.getInstance("spInfo").putInt(isSelected ? 1 : 0, "sp_is_keyboard");
        if (menuClickListener != null) {
            menuClickListener.toggleKeyboard(isSelected);
        }
    }

    /**
     * Asks the listener for the opposite of the icon's current state but changes neither the icon
     * nor the preference here; updateRecordAudio sets the icon.
     */
    public static void onRecordAudioSwitchClick(ImageView imageView, MenuClickListener menuClickListener, View view) {
        boolean record;
        if (imageView.isSelected()) {
            record = false;
        } else {
            record = true;
        }
        if (menuClickListener != null) {
            menuClickListener.toggleRecordAudio(record);
        }
    }

    /**
     * Passes a quality click to the listener only when it is not a rapid repeat, a current cell
     * exists, the clicked cell is not that cell, and no change is in progress. It then closes the
     * menu.
     */
    public static void onQualityItemClick(MenuPopUtils menuPopUtils, MenuClickListener menuClickListener, Resolution resolution, View view) {
        if (TimeFormatUtils.isFastClick()) {
            return;
        }
        // With no highlighted cell, a retry toast is shown instead of a change.
        if (menuPopUtils.curQualityView == null) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.str_record_quality_retry, null));
            return;
        }
        if (menuPopUtils.curQualityView.get() == view) {
            return;
        }
        // Test-and-set under the instance lock, so only one of two near-simultaneous clicks starts
        // a change; isChanging stays true until setCurQualityId or changeQualityState(false).
        synchronized (menuPopUtils) {
            if (!menuPopUtils.isChanging) {
                menuPopUtils.changeQualityState(true);
            } else {
                return;
            }
        }
        if (menuClickListener != null) {
            menuClickListener.changeQuality(resolution);
        }
        menuPopUtils.dismissPop();
    }

    public static void onFeedbackClick(MenuClickListener menuClickListener, View view) {
        if (menuClickListener != null) {
            menuClickListener.feedBack();
        }
    }

    /**
     * Flips the icon, stores 1 or 0 under "sp_is_show_network", and reports the same value as a
     * boolean.
     */
    public static void onNetworkSwitchClick(ImageView imageView, MenuClickListener menuClickListener, View view) {
        imageView.setSelected(!imageView.isSelected());
        int selected = imageView.isSelected() ? 1 : 0;
        PrefsStore.getInstance("spInfo").putInt(selected, "sp_is_show_network");
        if (menuClickListener != null) {
            menuClickListener.toggleShowNetwork(selected != 0);
        }
    }

    public static void onInteractionModeSelectClick(View view, View view2) {
        view.setVisibility(View.GONE);
    }

    /**
     * Shows the first view and hides the second; the third is not used.
     */
    public static void onInteractionReturnClick(View view, View view2, View view3) {
        view.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Sets the whole activity window's alpha; a null activity is ignored.
     */
    private void backgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Moves the highlight to the given view. If the previously marked view has been collected, only
     * the new view is highlighted.
     */
    private void changeQuality(View view) {
        WeakReference<View> weakReference = this.curQualityView;
        if (weakReference != null) {
            View view2 = weakReference.get();
            if (view2 != null) {
                view2.setSelected(false);
            }
        }
        this.curQualityView = new WeakReference<>(view);
        this.curQualityView.get().setSelected(true);
    }

    /**
     * Saves the time in seconds and, when a popup exists, moves the highlight to the cell tagged
     * with seconds * 1000. Without a matching cell, the preference is still saved but the
     * highlight is unchanged.
     */
    private void setKeepTime(long seconds) {
        String tag = String.valueOf(1000 * seconds);
        PrefsStore.getInstance("spInfo").putLong(seconds, "SP_KEEP_TIME");
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            View findViewWithTag = popupWindow.getContentView().findViewWithTag(tag);
            if (findViewWithTag == null) {
                return;
            }
            WeakReference<View> weakReference = this.curKeepTimeView;
            if (weakReference != null) {
                View view = weakReference.get();
                // If the previously marked cell has been collected, only the new cell is
                // highlighted.
                if (view != null) {
                    view.setSelected(false);
                }
            }
            this.curKeepTimeView = new WeakReference<>(findViewWithTag);
            this.curKeepTimeView.get().setSelected(true);
        }
    }

    /**
     * Converts seek progress into a cursor ratio, shows it with one decimal, saves it under
     * "sp_cursor_ratio" and forwards it to the listener.
     */
    private class CursorRatioChangeListener implements SeekBar.OnSeekBarChangeListener {
        final MenuClickListener menuClickListener;
        final TextView tvCursorRatio;

        public CursorRatioChangeListener(TextView textView, MenuClickListener menuClickListener) {
            this.tvCursorRatio = textView;
            this.menuClickListener = menuClickListener;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Inverse of the mapping in initCursorRatio: 0 gives 1.0, 50 gives 2.5 and 100 gives
            // 4.0.
            float ratio = (progress / 33.33333f) + 1.0f;
            this.tvCursorRatio.setText(String.format("%.1f", Float.valueOf(ratio)) + "倍");
            PrefsStore.getInstance("spInfo").prefs.edit().putFloat("sp_cursor_ratio", ratio).apply();
            MenuClickListener menuClickListener = this.menuClickListener;
            if (menuClickListener != null) {
                menuClickListener.changeCursorRatio(ratio);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Shows elapsed play time as h:m:s. For example, with 120000 ms already running and the first
     * frame 10 s ago, it shows 130000 ms; with -1 and the same first frame, it shows 10000 ms.
     */
    private void updateUsedGameTime() {
        long usedMillis;
        long runningMillis = this.mRunningMilliseconds;
        // -1 means the running time is unknown, so count from the first frame
        if (runningMillis == -1) {
            usedMillis = System.currentTimeMillis() - this.mFirstFrameCurrentTime;
        } else {
            // The running time that the reconnect answer gave, plus the time since this screen opened,
            // so that the menu shown again goes on from where it was.
            usedMillis = runningMillis + System.currentTimeMillis() - this.mFirstFrameCurrentTime;
        }
        this.tvUsedGameTime.setText(ResourceUtils.getString(R.string.text_format_game_time, TimeFormatUtils.formatHms(usedMillis)));
    }

    /**
     * Records the key layout mode picked on the radio group, updates the controls that depend on
     * it, and reports it to the listener.
     */
    private class KeyLayoutModeChangeListener implements RadioGroup.OnCheckedChangeListener {
        final MenuClickListener menuClickListener;
        final RadioGroup rgInteractionMode;
        final View view;

        public KeyLayoutModeChangeListener(RadioGroup radioGroup, View view, MenuClickListener menuClickListener) {
            this.rgInteractionMode = radioGroup;
            this.view = view;
            this.menuClickListener = menuClickListener;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Reacts only when the button for checkedId is now checked.
            if (!((RadioButton) radioGroup.findViewById(checkedId)).isChecked()) {
                return;
            }
            switch (checkedId) {
                case R.id.layoutModeController:
                    com.blankj.utilcode.util.LogUtils.d("KeyLayout Mode:KEY_MODE_BLUETOOTH_CONTROLLER");
                    MenuPopUtils.this.mKeyLayoutMode = 2;
                    break;
                case R.id.layoutModeOff:
                    com.blankj.utilcode.util.LogUtils.d("KeyLayout Mode:KEY_MODE_NONE");
                    MenuPopUtils.this.mKeyLayoutMode = 0;
                    break;
                case R.id.layoutModeVirtualKey:
                    com.blankj.utilcode.util.LogUtils.d("KeyLayout Mode:KEY_MODE_VIRTUAL_KEY");
                    MenuPopUtils.this.mKeyLayoutMode = 1;
                    break;
            }
            // Same dependent rules as at startup: hints show for any non-zero mode, and
            // interaction mode is editable only at 0.
            MenuPopUtils.this.setVirtualKeyTransparentVisible(this.view, MenuPopUtils.this.mKeyLayoutMode != 0);
            MenuPopUtils.this.setInteractionModeEnabled(this.rgInteractionMode, MenuPopUtils.this.mKeyLayoutMode == 0);
            MenuClickListener menuClickListener = this.menuClickListener;
            if (menuClickListener != null) {
                menuClickListener.onKeyLayoutModeChanged(MenuPopUtils.this.mKeyLayoutMode);
            }
        }
    }
}

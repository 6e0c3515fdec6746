/*
 * Drives a camera beauty panel with two tabs, filters and face beauty items, that share one seek
 * bar; mIsFilterSelected decides whether a bar change goes to updateFilterProgress or to
 * updateBeautyProgress. Beauty strengths are kept in mBeautifyParams, one float per item of the
 * grid built from LocalDataStore. Each change is sent to CameraDisplayTexture by effect type code
 * and saved to preferences as an encoded string; filter strengths in mFilterParams are saved the
 * same way. Four menu entries choose between a reset, two fixed presets and a custom set kept in
 * mCustomBeautyParams, and the item selected under each menu is remembered in
 * mBeautyOptionSelectedIndex. setCameraDisplay must be called before the widgets are built, and
 * setEventsListeners depends on the adapters that initView creates.
 */
package syvavan.senseme.com.effects;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.common.util.StringHelper;
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import syvavan.senseme.com.effects.adapter.BeautyItemAdapter;
import syvavan.senseme.com.effects.adapter.FilterItemViewBinder;
import syvavan.senseme.com.effects.display.CameraDisplayTexture;
import syvavan.senseme.com.effects.utils.LocalDataStore;
import syvavan.senseme.com.effects.utils.STUtils;
import syvavan.senseme.com.effects.utils.SenseFilterData;
import syvavan.senseme.com.effects.view.BeautyItem;
import syvavan.senseme.com.effects.view.BeautySeekBar;
import syvavan.senseme.com.effects.view.FilterItem;
import syvavan.senseme.com.effects.view.FilterItemDecoration;
import syvavan.senseme.com.effects.view.widget.EffectType;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.ParamCodec;
import tv.zenlemex.core.util.UiUtils;

/**
 * 商汤美颜调节界面
 */
public class SenseBeautyFragment extends BaseFragment implements SensorEventListener {
    /**
     * Taken from the hosting activity in onCreate; the preference reads and writes and the
     * adapters use it.
     */
    private Context mContext;
    /**
     * Set from outside through setCameraDisplay; initWidgets, onResume and the seek bar handlers
     * all dereference it without a null check.
     */
    private CameraDisplayTexture mCameraDisplay;
    /**
     * One seek bar serves both tabs, and the active tab decides how its progress is scaled and
     * where it goes.
     */
    private BeautySeekBar mBeautySeekBar;

    private BeautyItemAdapter mBeautyBaseAdapter;
    private BeautyItemAdapter mOptionAdapter;
    /**
     * Grid items from LocalDataStore; position i here matches index i in mBeautifyParams and
     * mCustomBeautyParams, and an item's progress is normally its parameter times 100.
     */
    public ArrayList<BeautyItem> mBeautyBaseItem;

    private RecyclerView mBeautyBaseRecycleView;
    private RecyclerView mBeautyOptionsRecycleView;
    @Nullable
    private MultiTypeAdapter mFilterAdapter;
    private RecyclerView mFilterRecyclerView;
    private TextView mTvFilter;
    private TextView mTvBeauty;
    private View mUnderlineBeauty;
    private View mUnderlineFilter;
    /**
     * Set only by updateChooseUI; true routes seek bar changes to the filter path.
     */
    private boolean mIsFilterSelected;
    /**
     * Maps each menu index (0 to 3) to the grid item last selected under it, so reopening the
     * custom menu restores that item; updateBeautyProgress reads the active menu's entry to know
     * which parameter to change.
     */
    private HashMap<Integer, Integer> mBeautyOptionSelectedIndex = new HashMap<Integer, Integer>();

    /**
     * Strength per filter position, cloned so that writes from updateFilterProgress never alter
     * the shared default table.
     */
    private int[] mFilterParams = DEFAULT_FILTER_PARAMS.clone();

    /**
     * Current strength of each beauty item in grid order, as sent to the camera and saved under
     * KEY_SENSE_BEAUTY.
     */
    private List<Float> mBeautifyParams = new ArrayList<>();

    /**
     * Default set, also used by the reset menu; its 19 entries follow grid order, and entry 10 is
     * negative because micro items range from -1 to 1 rather than 0 to 1.
     */
    private float[] mBeautifyParamsDefault = new float[]{
            0.5f, 0.5f, 0.8f, 0.45f, 0.4f, 0.34f, 0.12f, 0.2f, 0.45f, 0.2f,
            -0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.5f, 0.5f, 0.0f
    };
    /**
     * Fixed preset for MENU_NATURAL; the seek bar and grid are hidden while it is active.
     */
    private float[] mBeautifyParamsNatural = new float[]{
            0.4f, 0.2f, 0.75f, 0.3f, 0.2f, 0.0f, 0.1f, 0.1f, 0.2f, 0.3f,
            0.0f, 0.25f, 0.1f, 0.15f, 0.3f, 0.5f, 0.5f, 0.5f, 0.0f
    };
    /**
     * Fixed preset for MENU_BIG_EYE_SLIM_FACE, in the same grid order.
     */
    private float[] mBeautifyParamsBigEyeSlimFace = new float[]{
            0.5f, 0.5f, 0.8f, 0.7f, 0.7f, 0.0f, 0.0f, 0.2f, 0.0f, 0.0f,
            -0.5f, 0.15f, 0.2f, 0.15f, 0.3f, 0.5f, 0.5f, 0.5f, 0.0f
    };

    /**
     * In-memory custom strengths; loaded into mBeautifyParams when MENU_CUSTOM is chosen and
     * updated by updateBeautyProgress, but never written to preferences by itself.
     */
    private List<Float> mCustomBeautyParams = new ArrayList<>();

    /**
     * Effect type code of the selected grid item, not a list index; calculateBeautyIndex keeps it
     * in step with the selection.
     */
    private int currentBeautyIndex = EffectType.TYPE_BASIC_1.getCode();
    /**
     * Active menu index; starts at MENU_CUSTOM, but initBeautyAndFilterWidget overwrites it with
     * the saved menu index.
     */
    private int mBeautyOptionsPosition = 3;
    private int mBeautyDetailPosition = 0;

    /**
     * 美颜菜单项常量
     */
    private static final int MENU_RESET = 0;
    private static final int MENU_NATURAL = 1;
    private static final int MENU_BIG_EYE_SLIM_FACE = 2;
    private static final int MENU_CUSTOM = 3;

    /**
     * 微整形美型项的索引
     */
    private static final int MICRO_TYPE_NOSE_LENGTH = 9;
    private static final int MICRO_TYPE_FOREHEAD = 10;
    private static final int MICRO_TYPE_NOSE_WIDTH = 12;
    private static final int MICRO_TYPE_CHIN = 13;
    /**
     * Grid position of skin smoothing, whose parameter runs up to SMOOTH_MAX_VALUE instead of 1.
     */
    private static final int SMOOTH_TYPE_INDEX = 2;
    /**
     * Full scale for 0-to-1 items: a parameter of 0.45 shows as 90, and the grid item keeps half
     * of that, 45.
     */
    private static final int PROGRESS_MAX = 200;           // SeekBar的最大值
    /**
     * A smoothing progress of 200 maps to 1.5, and a stored 0.8 shows as 106 after truncation.
     */
    private static final float SMOOTH_MAX_VALUE = 1.5f;    // 磨皮强度的最大值

    /**
     * 默认滤镜参数配置
     */
    private static final int[] DEFAULT_FILTER_PARAMS = {
            0,
            15,
            15,
            25,
            22,
            25,
            15,
            22,
            22,
            30,
            15
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sense_beauty;
    }

    @Override
    protected void initMembers() {
    }

    @Override
    protected void initWidgets() {
        // initView must run first because it creates the seek bar, adapters and lists;
        // enableBeautify then needs mCameraDisplay to be set already.
        initView();
        mCameraDisplay.enableBeautify(true);
    }

    /**
     * Must be called before the widgets are initialised, since initWidgets dereferences the
     * display straight away.
     */
    public void setCameraDisplay(CameraDisplayTexture cameraDisplay) {
        this.mCameraDisplay = cameraDisplay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here so that preference access during widget setup has a context.
        mContext = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 说明应用的进程曾经被杀死
        outState.putBoolean("process_killed", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume turns off the display's original mode.
        mCameraDisplay.setShowOriginal(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Passes every sensor event unchanged to the display.
        mCameraDisplay.setSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void setEventsListeners() {
        // Uses the adapters and seek bar created in initView, so this must run after initWidgets.
        mOptionAdapter.setClickBeautyListener((View view) -> {
            // The option view's tag must hold its menu position as text; a tag that does not parse
            // as an int throws NumberFormatException.
            int position = Integer.parseInt(view.getTag().toString());
            if (position == MENU_RESET) {
                // Reset first asks for confirmation, while other menus apply at once and save the
                // menu index.
                showResetDialog();
            } else {
                selectBeautyMenu(position, true);
            }
        });

        // Selecting a grid item only moves the seek bar to that item's value; the parameter itself
        // changes only when the bar is moved.
        mBeautyBaseAdapter.setListener((position, model) -> {
            mBeautyDetailPosition = position;
            updateBeautyDetailPosProgress(position);
        });

        // mIsFilterSelected, set by updateChooseUI, picks which handler receives the progress.
        mBeautySeekBar.setOnProgressChangeListener((progress, fromUser) -> {
            if (mIsFilterSelected) {
                updateFilterProgress(progress);
            } else {
                updateBeautyProgress(progress);
            }
        });

        mTvFilter.setOnClickListener(view -> updateChooseUI(true));
        mTvBeauty.setOnClickListener(view -> updateChooseUI(false));
    }

    private void showResetDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessage(UiUtils.getString(R.string.reset_beauty) + UiUtils.getString(R.string.reset_beauty_options))
                .setOnConfirmListener(view -> {
                    // Reset is saved as menu 0 and the custom menu is selected right after, so the
                    // saved index ends at 3 and the custom set, just reset to defaults, is shown
                    // with grid and seek bar visible.
                    selectBeautyMenu(MENU_RESET, true);
                    mBeautyDetailPosition = 0;
                    selectBeautyMenu(MENU_CUSTOM, true);
                })
                .build()
                .show();
    }

    private void initView() {
        mBeautySeekBar = (BeautySeekBar) mRootView.findViewById(R.id.beauty_seek_bar);
        mBeautyBaseRecycleView = (RecyclerView) mRootView.findViewById(R.id.rv_beauty_base);
        mBeautyOptionsRecycleView = (RecyclerView) mRootView.findViewById(R.id.rv_beauty_options);
        mFilterRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView_filter);
        mTvFilter = (TextView) mRootView.findViewById(R.id.tv_filter);
        mTvBeauty = (TextView) mRootView.findViewById(R.id.tv_beauty);
        mUnderlineBeauty = mRootView.findViewById(R.id.underline_beauty);
        mUnderlineFilter = mRootView.findViewById(R.id.underline_filter);

        // Parameters must be loaded before the grid is built so that each item can take its saved
        // progress.
        initBeautyParams();

        initBeautyBaseRecyclerView();
        initBeautyOptionsRecyclerView();

        // Initial position from the first parameter, for example 0.5 becomes 100; the next step
        // can move it again.
        mBeautySeekBar.setProgress((int) (mBeautifyParams.get(0) * PROGRESS_MAX));
        
        // Builds the filter list and opens the beauty tab, which re-applies the saved menu without
        // saving its index again.
        initBeautyAndFilterWidget();
    }

    /**
     * 初始化美颜参数（包括滤镜参数）
     */
    private void initBeautyParams() {
        // The saved menu index; the value 3 is MENU_CUSTOM.
        int savedMenuIndex = UserInfoConfig.getInstance().senseMenuIndex;
        if (!StringHelper.isEmpty(PreferenceUtils.getString(mContext, "KEY_SENSE_BEAUTY"))) {
            // The decoded length follows the stored string, so mBeautifyParams can hold fewer or
            // more entries than the 19 defaults.
            float[] paramsFromPreference = ParamCodec.decodeFloatArray(PreferenceUtils.getString(mContext, "KEY_SENSE_BEAUTY"));
            
            mBeautifyParams.clear();
            for (int i = 0; i < paramsFromPreference.length; ++i) {
                mBeautifyParams.add(paramsFromPreference[i]);
            }
        } else {
            resetToDefaultParams();
        }

        // 加载自定义美颜参数
        if (savedMenuIndex == 3) {
            // Both isEmpty checks are false after resetToDefaultParams has filled the custom list,
            // so they take effect only when saved parameters were loaded: the loaded set if custom
            // was last used, otherwise the defaults.
            if (mCustomBeautyParams.isEmpty()) {
                mCustomBeautyParams.addAll(mBeautifyParams);
            }
        } else {
            if (mCustomBeautyParams.isEmpty()) {
                mCustomBeautyParams.clear();
                for (int i = 0; i < mBeautifyParamsDefault.length; ++i) {
                    mCustomBeautyParams.add(mBeautifyParamsDefault[i]);
                }
            }
        }

        if (!StringHelper.isEmpty(PreferenceUtils.getString(mContext, "KEY_SENSE_FILTER"))) {
            // Replaces the whole array, so its length follows the stored string rather than
            // DEFAULT_FILTER_PARAMS.
            mFilterParams = ParamCodec.decodeIntArray(PreferenceUtils.getString(mContext, "KEY_SENSE_FILTER"));
        }
    }
    
    /**
     * 重置为默认美颜参数
     */
    private void resetToDefaultParams() {
        mBeautifyParams.clear();
        for (int i = 0; i < mBeautifyParamsDefault.length; ++i) {
            mBeautifyParams.add(mBeautifyParamsDefault[i]);
        }
        
        // 同时重置自定义参数为默认
        mCustomBeautyParams.clear();
        // Keeps the custom list equal to the defaults, so choosing the custom menu right after a
        // reset shows the defaults.
        mCustomBeautyParams.addAll(mBeautifyParams);
        
        Logger.log(TAG, "使用默认美颜值：" + mBeautifyParams);
    }

    /**
     * 初始化美颜参数选择页面
     */
    private void initBeautyBaseRecyclerView() {
        // Five columns with 15dp spacing.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mBeautyBaseRecycleView.setLayoutManager(layoutManager);
        mBeautyBaseRecycleView.addItemDecoration(new GridItemDecoration(5, STUtils.dip2px(mContext, 15.0f), false));

        // The order of this list must match the parameter order, since both are addressed by the
        // same index.
        mBeautyBaseItem = LocalDataStore.getInstance().getBeautyList();
        
        for (int i = 0; i < mBeautyBaseItem.size(); i++) {
            // Items past the end of the parameter list keep the progress the data store gave them;
            // a parameter of 0.45 becomes progress 45.
            if (i < mBeautifyParams.size()) {
                int progress = (int) (mBeautifyParams.get(i) * 100);
                mBeautyBaseItem.get(i).setProgress(progress);
            }
        }

        mBeautyBaseAdapter = new BeautyItemAdapter(mContext, mBeautyBaseItem);
        mBeautyBaseRecycleView.setAdapter(mBeautyBaseAdapter);
    }

    /**
     * 初始化美颜选项页面
     */
    private void initBeautyOptionsRecyclerView() {
        // One entry per menu, each starting at item 0, so lookups for menus 0 to 3 never return
        // null.
        mBeautyOptionSelectedIndex.put(0, 0);
        mBeautyOptionSelectedIndex.put(1, 0);
        mBeautyOptionSelectedIndex.put(2, 0);
        mBeautyOptionSelectedIndex.put(3, 0);

        ArrayList<BeautyItem> beautyOptionsItems = new ArrayList<BeautyItem>();

        // Added in MENU_RESET, MENU_NATURAL, MENU_BIG_EYE_SLIM_FACE, MENU_CUSTOM order, so an
        // adapter position equals its menu constant.
        beautyOptionsItems.add(new BeautyItem(EffectType.TYPE_BASE, UiUtils.getString(R.string.sense_filter_reset), R.drawable.icon_cz_nor, R.drawable.icon_cz_pre));
        beautyOptionsItems.add(new BeautyItem(EffectType.TYPE_BASE, UiUtils.getString(R.string.natural_retouch), R.drawable.icon_zrxy_nor, R.drawable.icon_zrxy_pre));
        beautyOptionsItems.add(new BeautyItem(EffectType.TYPE_BASE, UiUtils.getString(R.string.big_eye_slim_face), R.drawable.icon_dysl_nor, R.drawable.icon_dysl_pre));
        beautyOptionsItems.add(new BeautyItem(EffectType.TYPE_BASE, UiUtils.getString(R.string.custom), R.drawable.icon_zdy_nor, R.drawable.icon_zdy_pre));

        mOptionAdapter = new BeautyItemAdapter(mContext, beautyOptionsItems);
        mBeautyOptionsRecycleView.setAdapter(mOptionAdapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mBeautyOptionsRecycleView.setLayoutManager(layoutManager);
    }

    /**
     * 更新 SeekBar 与 美颜加载到SDK
     */
    private void updateBeautyDetailPosProgress(int position) {
        mBeautyBaseAdapter.setSelectedPosition(position);
        // Stored under the active menu so that updateBeautyProgress changes this item.
        mBeautyOptionSelectedIndex.put(mBeautyOptionsPosition, position);

        // Later seek bar changes are sent under this item's effect type code.
        calculateBeautyIndex(position);

        // Micro items show their progress directly on a signed range: item progress -50 stands for
        // parameter -0.5.
        if (isMicroType(position)) {
            mBeautySeekBar.setLimit(-100, 100);
            mBeautySeekBar.setProgress(mBeautyBaseItem.get(position).getProgress());
        } else if (isSmoothType(position)) {
            mBeautySeekBar.setLimit(0, 100);
            // Smoothing reads the float parameter rather than the item progress; for example 0.8
            // gives 0.8 × 200 / 1.5 = 106.
            float value = mBeautifyParams.get(position);
            int progress = (int) (value * PROGRESS_MAX / SMOOTH_MAX_VALUE);
            mBeautySeekBar.setProgress(progress);
        } else {
            mBeautySeekBar.setLimit(0, 100);
            // Other items double the stored progress to the 200 scale, for example 45 becomes 90.
            mBeautySeekBar.setProgress(mBeautyBaseItem.get(position).getProgress() * 2.0f);
        }

        mBeautyBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 选择美颜菜单
     */
    private void selectBeautyMenu(int index, boolean savePrefs) {
        mOptionAdapter.setSelectedPosition(index);
        mBeautyOptionsPosition = index;
        
        // False when only refreshing the view on a tab switch, so the stored menu index stays as
        // it is.
        if (savePrefs) {
            UserInfoConfig.getInstance().updateSenseMenuIndex(index);
        }

        if (index == MENU_RESET) {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            mBeautyBaseRecycleView.setVisibility(View.VISIBLE);
            resetBeauty();
            saveBeautyParams();
        } else if (index == MENU_NATURAL) {
            // Presets overwrite the current parameters and hide bar and grid, so no single item
            // can be tuned; the custom list is left untouched.
            applyBeautyParams(mBeautifyParamsNatural);
            mBeautySeekBar.setVisibility(View.GONE);
            mBeautyBaseRecycleView.setVisibility(View.GONE);
            saveBeautyParams();
        } else if (index == MENU_BIG_EYE_SLIM_FACE) {
            applyBeautyParams(mBeautifyParamsBigEyeSlimFace);
            mBeautySeekBar.setVisibility(View.GONE);
            mBeautyBaseRecycleView.setVisibility(View.GONE);
            saveBeautyParams();
        } else if (index == MENU_CUSTOM) {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            mBeautyBaseRecycleView.setVisibility(View.VISIBLE);
            // Custom restores the in-memory custom set and reselects its remembered item.
            applyCustomBeautyParams();
            // Each of the four branches saves the current parameters; an index outside 0 to 3 only
            // changes the selection and mBeautyOptionsPosition.
            saveBeautyParams();
        }

        mOptionAdapter.notifyDataSetChanged();
    }

    /**
     * 应用美颜参数数组到SDK
     *
     * @param params 美颜参数数组
     */
    private void applyBeautyParams(float[] params) {
        // 确保mBeautifyParams有足够的长度
        while (mBeautifyParams.size() < params.length) {
            mBeautifyParams.add(0.0f);
        }
        
        // Only the first params.length entries are overwritten; if a longer list was saved, its
        // extra entries keep their values.
        for (int i = 0; i < params.length; i++) {
            mBeautifyParams.set(i, params[i]);
        }

        applyBeautyParamsToCamera();
    }

    /**
     * 重置美颜参数
     */
    private void resetBeauty() {
        // Resets both the current and the custom lists to the defaults before sending them to the
        // camera.
        resetToDefaultParams();

        applyBeautyParamsToCamera();
        resetBeautyUI();
    }

    /**
     * 重置美颜UI
     */
    private void resetBeautyUI() {
        // Selects item 0 under the current menu and shows its progress doubled on the 0-to-100
        // limit.
        calculateBeautyIndex(0);
        mBeautyOptionSelectedIndex.put(mBeautyOptionsPosition, 0);
        mBeautyBaseAdapter.setSelectedPosition(0);
        mBeautySeekBar.setLimit(0, 100);
        mBeautySeekBar.setProgress(mBeautyBaseItem.get(0).getProgress() * 2.0f);
    }

    /**
     * 保存美颜参数到SharedPreferences
     */
    private void saveBeautyParams() {
        // Copies into a primitive array for encoding; the whole list is saved each time, not only
        // the changed entry.
        float[] paramsArray = new float[mBeautifyParams.size()];
        for (int i = 0; i < mBeautifyParams.size(); ++i) {
            paramsArray[i] = mBeautifyParams.get(i);
        }
        PreferenceUtils.putString(mContext, "KEY_SENSE_BEAUTY", ParamCodec.encodeFloatArray(paramsArray));
    }

    /**
     * 保存自定义美颜参数
     */
    private void saveCustomBeautyParams() {
        mCustomBeautyParams.clear();
        mCustomBeautyParams.addAll(mBeautifyParams);
    }

    /**
     * 加载自定义美颜参数
     */
    private void loadCustomBeautyParams() {
        // Replaces the contents, so the size follows the custom list.
        mBeautifyParams.clear();
        mBeautifyParams.addAll(mCustomBeautyParams);
    }

    /**
     * 将美颜参数应用到相机显示
     */
    private void applyBeautyParamsToCamera() {
        // Entries beyond either list are skipped, and items with a null type get neither a camera
        // value nor a progress update.
        int count = Math.min(mBeautyBaseItem.size(), mBeautifyParams.size());
        for (int i = 0; i < count; ++i) {
            EffectType type = mBeautyBaseItem.get(i).type;
            if (type != null) {
                int typeCode = type.getCode();
                float params = mBeautifyParams.get(i);
                mCameraDisplay.setBeautyStrength(typeCode, params);
                // Progress is parameter times 100 for every item, smoothing included: 0.8 becomes
                // 80.
                int progress = (int) (params * 100);
                mBeautyBaseItem.get(i).setProgress(progress);
            }
        }
        mBeautyBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 保存滤镜参数
     */
    private void saveFilterParams() {
        // The whole array is encoded and saved on each change.
        PreferenceUtils.putString(mContext, "KEY_SENSE_FILTER", ParamCodec.encodeIntArray(mFilterParams));
    }

    /**
     * 应用自定义美颜参数
     */
    private void applyCustomBeautyParams() {
        // 从自定义参数加载数据到当前参数
        loadCustomBeautyParams();

        // 保存自定义参数
        saveCustomBeautyParams();

        // 应用到相机
        applyBeautyParamsToCamera();

        // 恢复之前选择的项，没有则使用默认项
        Integer index = mBeautyOptionSelectedIndex.get(MENU_CUSTOM);
        // After loading and copying back, both lists hold equal contents; the item remembered for
        // the custom menu is reopened, with 0 as fallback.
        updateBeautyDetailPosProgress(index == null ? 0 : index);
    }

    /**
     * 根据索引计算美颜类型
     *
     * @param index 美颜项索引
     */
    private void calculateBeautyIndex(int index) {
        // index must be within the grid list; an item without a type falls back to TYPE_BASIC_1's
        // code.
        EffectType type = mBeautyBaseItem.get(index).type;
        if (type == null) {
            currentBeautyIndex = EffectType.TYPE_BASIC_1.getCode();
        } else {
            int typeCode = type.getCode();
            currentBeautyIndex = typeCode;
        }
    }

    /**
     * 更新美颜进度
     *
     * @param progress 当前进度
     */
    private void updateBeautyProgress(int progress) {
        // The parameter index comes from the item stored for the active menu, not from
        // currentBeautyIndex, which is a type code.
        Integer selectedOption = mBeautyOptionSelectedIndex.get(mBeautyOptionsPosition);
        int index = (selectedOption == null) ? 0 : selectedOption;

        float progressF;
        if (isMicroType(index)) {
            // Micro range -100 to 100 divided by 100, and the item keeps the raw progress: -50
            // gives -0.5.
            progressF = progress / (float) 100;
        } else if (isSmoothType(index)) {
            // Smoothing: 200 gives 1.5, and the item stores half the progress, 100.
            progressF = (progress * SMOOTH_MAX_VALUE / PROGRESS_MAX);
            progress = progress / 2;
        } else {
            // Normal items: 90 gives 0.45, and the item stores 45.
            progressF = progress / (float) PROGRESS_MAX;
            progress = progress / 2;
        }

        // 应用到相机
        mCameraDisplay.setBeautyStrength(currentBeautyIndex, progressF);
        
        // 更新UI和数据
        mBeautyBaseItem.get(index).setProgress(progress);
        // set throws if index is not smaller than the list size, which can happen after a shorter
        // saved list was loaded.
        mBeautifyParams.set(index, progressF);

        // 同时更新自定义参数
        if (mCustomBeautyParams.size() > index) {
            mCustomBeautyParams.set(index, progressF);
        } else {
            // 如果自定义参数数组不够长，扩展它
            while (mCustomBeautyParams.size() < index) {
                mCustomBeautyParams.add(0.0f);
            }

            mCustomBeautyParams.add(progressF);
        }

        // Only the changed cell is redrawn, and the parameters are saved on every bar move.
        mBeautyBaseAdapter.notifyItemChanged(index);
        saveBeautyParams();

        mCameraDisplay.enableBeautify(true);
    }

    /**
     * 初始化美颜和滤镜管理UI
     */
    private void initBeautyAndFilterWidget() {
        // Filter items are built from the current strength of each filter.
        setupFilterAdapter(SenseFilterData.getFilterItems(mFilterParams));
        setupFilterRecyclerView();

        // The saved menu index is read first so that updateChooseUI re-applies that menu.
        mBeautyOptionsPosition = UserInfoConfig.getInstance().senseMenuIndex;
        updateChooseUI(false);
    }

    /**
     * 设置滤镜适配器
     *
     * @param mDatas 滤镜数据列表
     */
    private void setupFilterAdapter(List<FilterItem> mDatas) {
        mFilterAdapter = new MultiTypeAdapter();
        // On a new selection both cells are redrawn and the strength held in UserInfoConfig is
        // applied again, doubled to seek bar scale.
        mFilterAdapter.register(FilterItem.class, new FilterItemViewBinder(mDatas, (selectedIndex, oldSelectedIndex) -> {
            mFilterAdapter.notifyItemChanged(selectedIndex);
            mFilterAdapter.notifyItemChanged(oldSelectedIndex);

            int senseFilterValue = UserInfoConfig.getInstance().senseFilterValue;
            int progressValue = senseFilterValue * 2;
            mBeautySeekBar.setProgress(progressValue);
            updateFilterProgress(progressValue);
        }));
        mFilterAdapter.setItems(mDatas);
    }

    private void setupFilterRecyclerView() {
        // Five columns, matching the beauty grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);

        FilterItemDecoration filterItemDecoration = new FilterItemDecoration(gridLayoutManager);

        mFilterRecyclerView.setItemAnimator(null);  // 禁用条目动画

        mFilterRecyclerView.setLayoutManager(gridLayoutManager);
        mFilterRecyclerView.removeItemDecoration(filterItemDecoration);
        mFilterRecyclerView.addItemDecoration(filterItemDecoration);
        mFilterRecyclerView.setAdapter(mFilterAdapter);

        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * 更新滤镜进度
     *
     * @param progress 进度值
     */
    private void updateFilterProgress(int progress) {
        // Returns before the adapter exists or while the list is empty.
        if (mFilterAdapter == null || mFilterAdapter.getItems().size() == 0)
            return;

        // The bar uses twice the stored value, so 60 becomes 30.
        int filterValue = (int) (progress / 2f);
        List<?> items = mFilterAdapter.getItems();
        // The filter position comes from UserInfoConfig and must be a valid index into both the
        // adapter items and mFilterParams.
        int index = UserInfoConfig.getInstance().senseFilter;

        FilterItem item = (FilterItem) items.get(index);
        item.value = filterValue;
        mFilterParams[index] = filterValue;

        UserInfoConfig.getInstance().updateSenseFilter(index, filterValue, item.model);

        // A null model means no filter: the effect is turned off and the bar is hidden.
        if (item.model == null) {
            mCameraDisplay.enableFilter(false);
            mBeautySeekBar.setVisibility(View.GONE);
        } else {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            
            SenseFilterData.getAbsoluteModelPath(item.model);
            // The value acts as a percent of the filter's own factor: 30 gives factor × 0.3.
            float value = SenseFilterData.getFilterFactor(index) * filterValue / 100f;

            mCameraDisplay.setFilter(item, value);
            mCameraDisplay.enableFilter(true);
        }

        saveFilterParams();
    }

    /**
     * 更新 滤镜Or美颜 选中显示状态
     */
    private void updateChooseUI(boolean isFilterSelected) {
        mIsFilterSelected = isFilterSelected;
        mTvFilter.setSelected(isFilterSelected);
        mTvBeauty.setSelected(!isFilterSelected);
        mFilterRecyclerView.setVisibility(isFilterSelected ? View.VISIBLE : View.GONE);

        mBeautyBaseRecycleView.setVisibility(isFilterSelected ? View.GONE : View.VISIBLE);
        mBeautyOptionsRecycleView.setVisibility(isFilterSelected ? View.GONE : View.VISIBLE);

        mUnderlineFilter.setVisibility(isFilterSelected ? View.VISIBLE : View.GONE);
        mUnderlineBeauty.setVisibility(isFilterSelected ? View.GONE : View.VISIBLE);

        // On the filter tab the bar is shown only if the selected filter has a model, and its
        // progress is the stored value doubled.
        if (isFilterSelected) {
            int senseFilterValue = UserInfoConfig.getInstance().senseFilterValue;
            mBeautySeekBar.setVisibility(((FilterItem) mFilterAdapter.getItems().get(UserInfoConfig.getInstance().senseFilter)).model == null ? View.GONE : View.VISIBLE);
            mBeautySeekBar.setLimit(0, 100);
            mBeautySeekBar.setProgress(senseFilterValue * 2);
        } else {
            // The beauty tab re-runs the active menu's branch without saving the index; that
            // branch applies and saves the parameters again.
            selectBeautyMenu(mBeautyOptionsPosition, false); // 刷新Seekbar
        }
    }

    /**
     * 检查是否为微调项
     *
     * @param position 项位置
     * @return 是否为微调项
     */
    private boolean isMicroType(int position) {
        // These four positions use the signed -100 to 100 range.
        return position == MICRO_TYPE_NOSE_LENGTH
                || position == MICRO_TYPE_FOREHEAD
                || position == MICRO_TYPE_NOSE_WIDTH
                || position == MICRO_TYPE_CHIN;
    }

    /**
     * 检查是否为磨皮项
     *
     * @param position 项位置
     * @return 是否为磨皮项
     */
    private boolean isSmoothType(int position) {
        // Only position 2 uses the smoothing scale.
        return position == SMOOTH_TYPE_INDEX;
    }
}

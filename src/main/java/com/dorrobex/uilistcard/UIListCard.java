/*
 * Script-callable module that shows a scrollable contact list with a letter index bar and a centre
 * letter popup. open saves the call context, reads the style and the contacts array, and sorts the
 * contacts by a phonetic key. It then inflates the layout, wires the list, index bar and popup
 * together, and inserts the view at the requested rect. close, show and hide act only once open
 * has built the layout, and reloadData only once open has created the list and adapter. Item
 * clicks and each attach to a window are reported as events through the context saved by open.
 */
package com.dorrobex.uilistcard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UIListCard extends UZModule {

    private RelativeLayout mContactsLayout;
    private ListView mContactsListView;
    private LetterIndexView mLetterIndexView;

    private ContactsListAdapter mAdapter;
    private List<Contact> mContactsList;
    private TextView mCenterIndexView;

    private ItemStyle mItemStyle;
    private int count = 0;
    /**
     * Set by open and used by initContactsViews and every callback, so all events go to the open
     * call's context, not to later calls.
     */
    private UZModuleContext mModuleContext;

    public UIListCard(UZWebView webView) {
        super(webView);
    }

    /*
     * 初始化方法
     *
     * @param moduleContext js传入参数
     */
    public void jsmethod_open(UZModuleContext moduleContext) {
        // Saved first because initContactsViews reads the "indicator" option from this field
        // rather than from the argument.
        mModuleContext = moduleContext;
        mItemStyle = new ItemStyle();
        mItemStyle.initStyle(moduleContext);
        // Order matters: the adapter needs the list, and createLayoutParams sets the height of
        // mLetterIndexView, which is null until initContactsViews runs.
        initData(moduleContext);
        initContactsViews();
        insertView(moduleContext);// 添加至父布局
    }

    /*
     * 关闭联系人列表视图
     *
     * @param moduleContext
     */

    public void jsmethod_close(UZModuleContext moduleContext) {
        // Nulling the layout makes later show and hide calls do nothing. The list and adapter
        // fields stay set, so reloadData still runs its refresh after close.
        if (mContactsLayout != null) {
            removeViewFromCurWindow(mContactsLayout);
            mContactsLayout = null;
        }
    }

    /*
     * 显示联系人列表视图
     *
     * @param moduleContext
     */

    public void jsmethod_show(UZModuleContext moduleContext) {
        if (mContactsLayout != null) {
            mContactsLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 隐藏联系人列表视图
     *
     * @param moduleContext
     */

    public void jsmethod_hide(UZModuleContext moduleContext) {
        if (mContactsLayout != null) {
            mContactsLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 重载列表数据，所有数据必须在open方法后调用
     *
     * @param moduleContext
     */

    public void jsmethod_reloadData(UZModuleContext moduleContext) {
        // Both fields are null before open, so a call made earlier is silently ignored. The
        // existing list is cleared and refilled in place, then the adapter is told to redraw.
        if ((mContactsList != null) && (mAdapter != null)) {
            mContactsList.clear();
            fillData(moduleContext);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化联系人数据
     *
     * @param moduleContext
     */
    private void initData(UZModuleContext moduleContext) {
        mContactsList = new ArrayList<Contact>();
        fillData(moduleContext);
    }

    /**
     * 填充联系人列表并排序
     *
     * @param moduleContext
     */
    @SuppressLint("DefaultLocale")
    private void fillData(UZModuleContext moduleContext) {
        // A missing or non-array "contacts" leaves the list empty, but it is still sorted.
        JSONArray contacts = moduleContext.optJSONArray("contacts");
        ChineseToPinyinHelper helper = new ChineseToPinyinHelper();
        if (contacts != null) {
            int length = contacts.length();
            Pattern pattern = Pattern.compile("[A-Z]");
            for (int i = 0; i < length; i++) {
                JSONObject contactJson = contacts.optJSONObject(i);
                Contact contact = new Contact();
                // The remark wins over the name. optString returns an empty string when the name
                // is absent too.
                String remark = contactJson.optString("remark", contactJson.optString("name"));
                contact.setName(remark);
                String phonetic = contactJson.optString("phonetic");
                // A supplied phonetic contributes only its first character, upper-cased: "zhang"
                // becomes "Z".
                if ((phonetic != null) && (!phonetic.isEmpty())) {
                    contact.setPhonetic(String.valueOf(phonetic.charAt(0)).toUpperCase());
                } else {
                    String name = contact.getName().toUpperCase();
                    // A name already starting with A–Z keeps its whole upper-cased text as the
                    // key: "Tom" becomes "TOM". Any other name goes through the pinyin helper.
                    if (!TextUtils.isEmpty(name) && (name.charAt(0) >= 'A') && (name.charAt(0) <= 'Z')) {
                        contact.setPhonetic(name);
                    } else {
                        contact.setPhonetic(helper.getPinyin(name).toUpperCase());
                    }
                }

                String phoneticStr = contact.getPhonetic();

                // Only the first character decides the index letter. An empty key, or one starting
                // outside A–Z such as "3" or "#", is replaced below.
                if (!TextUtils.isEmpty(phoneticStr) && (phoneticStr.length() > 0)) {
                    Matcher matcher = pattern.matcher(String.valueOf(phoneticStr.charAt(0)));
                    if (!matcher.find()) {
                        // count is not changed anywhere in this class, so every such contact gets
                        // the key "##0".
                        contact.setPhonetic("##" + count);
                    }
                } else {
                    contact.setPhonetic("##" + count);
                }

                // customerTypes, position and dept_name fill the extra fields, and the raw JSON is
                // kept so a click can return it unchanged.
                contact.setCustomType(contactJson.optString("customerTypes"));
                contact.setPosition(contactJson.optString("position"));
                contact.setRemark(contactJson.optString("dept_name"));
                contact.setContact(contactJson);
                mContactsList.add(contact);
            }
        }
        // Sorting happens once after all entries are added, and on reload after refilling. The
        // order comes from ContactComparator.
        Collections.sort(mContactsList, new ContactComparator());
    }

    private void initContactsViews() {
        // Defaults to true when absent. It is final because the scroll listener below reads it.
        final boolean isIndicator = mModuleContext.optBoolean("indicator", true);
        int layoutId = UZResourcesIDFinder.getResLayoutID("mo_ui_list_card");
        mContactsLayout = (RelativeLayout) View.inflate(mContext, layoutId, null);

        mContactsLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View v) {

            }

            @Override
            public void onViewAttachedToWindow(View v) {
                // Fires on every attach to a window, so re-attaching the view sends "show" again.
                callBack("show", null, 0, 0, null);
            }
        });


        mContactsListView = (ListView) mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("list_view"));
        mAdapter = new ContactsListAdapter(mContactsList, mContext, mItemStyle);
        mContactsListView.setAdapter(mAdapter);
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into mContactsList, the same
                // list the adapter was built on.
                Contact contact = mContactsList.get(position);
                callBack("click", contact.getKey(), contact.getSection(), contact.getIndex(), contact.getContact());
            }
        });


        mLetterIndexView = (LetterIndexView) mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("letter_index"));
        mCenterIndexView = (TextView) mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("center_index"));
        if (!isIndicator) {
            mLetterIndexView.setVisibility(View.GONE);
        }
        mCenterIndexView.setBackgroundDrawable(iconBackground());

        // 将中间部分传入到LetterIndexView里面，用来进行字母对于的中间弹出部分的变换
        mLetterIndexView.setTextViewDialog(mCenterIndexView);

        // LetterIndexView定义的接口实现，更新ListView显示
        mLetterIndexView.setUpdateListView(new LetterIndexView.UpdateListView() {

            @Override
            public void updateListView(String currentChar) {
                // The tapped letter's char code is mapped to the first row of its section, and the
                // list jumps there.
                int position = mAdapter.getPositionForSection(currentChar.charAt(0));
                mContactsListView.setSelection(position);
            }
        });

        // ListView的滚动事件监听
        mContactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With the indicator off the bar is hidden, so scroll position is not tracked.
                if (isIndicator) {
                    // The section of the first visible row decides which letter the bar
                    // highlights.
                    int currentSelection = mAdapter.getSectionForPosition(firstVisibleItem);
                    mLetterIndexView.updateLetterIndexView(currentSelection);
                }
            }
        });
        mContactsLayout.setBackgroundColor(mItemStyle.backgroundColor);

    }

    /*
     * 回调事件
     *
     * @param eventType      "click"：点击 "show":视图显示
     *
     * @param key            索引标志的key
     *
     * @param section        当前点击所在的section
     *
     * @param index          当前点击所在的联系人列表下标
     *
     * @param contact        当前点击的联系人
     */

    private void callBack(String eventType, String key, int section, int index, JSONObject contact) {
        JSONObject ret = new JSONObject();
        try {
            // Only "click" carries key, section, index and contact. "show" sends just the
            // eventType.
            if (eventType.equals("click")) {
                ret.put("key", key);
                ret.put("section", section);
                ret.put("index", index);
                ret.put("contact", contact);
            }
            ret.put("eventType", eventType);

            mModuleContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加视图至父布局
     *
     * @param moduleContext
     */
    private void insertView(UZModuleContext moduleContext) {
        // fixedOn is read as a string, empty when absent, and passed through unchanged.
        String fixedOn = moduleContext.optString("fixedOn");
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(moduleContext);// 构造属性
        insertViewToCurWindow(mContactsLayout, layoutParams, fixedOn, true);
    }

    /*
     * 根据传入的情况创建布局参数
     *
     * @param moduleContext
     *
     * @return 视图的layoutParams
     */

    private RelativeLayout.LayoutParams createLayoutParams(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");


        int x = 0;
        int y = 0;
        // Defaults: full window width in dp, and a height of two-thirds of it. A 360 dp wide
        // screen gives 360×240 dp.
        int w = getWindowWidth(mContext);
        int h = (int) (w * (2.0 / 3.0));
        if (rect != null) {
            // Each rect field falls back on its own, so a rect with only "h" keeps x=0, y=0 and
            // the default width.
            x = rect.optInt("x", 0);
            y = rect.optInt("y", 0);
            w = rect.optInt("w", w);
            h = rect.optInt("h", h);
        }

        // The rect is in dp; the index bar and the layout params get it converted to pixels.
        mLetterIndexView.setIndexViewHeight(UZUtility.dipToPix(h));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UZUtility.dipToPix(w), UZUtility.dipToPix(h));
        // Only the left and top margins position the view. The right and bottom margins stay zero.
        layoutParams.setMargins(UZUtility.dipToPix(x), UZUtility.dipToPix(y), 0, 0);

        return layoutParams;
    }

    /**
     * 获取屏幕宽度（dp）
     */
    private int getWindowWidth(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int windowWidth = metric.widthPixels;
        // Converted to dp so the default width uses the same unit as the script-supplied rect,
        // before both are turned into pixels.
        return UZCoreUtil.pixToDip(windowWidth);

    }

    /*
     * 背景颜色样式
     *
     * @return drawable的样式
     */

    private Drawable iconBackground() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setBounds(0, 0, 5, 5);
        Shape shape = new OvalShape();
        // The oval is sized to 80 dp square in pixels, which makes the centre popup background a
        // circle of that size.
        shape.resize(UZUtility.dipToPix(80), UZUtility.dipToPix(80));

        drawable.getPaint().setColor(UZUtility.parseCssColor("#cccccccc"));
        drawable.setShape(shape);
        return drawable;
    }

}

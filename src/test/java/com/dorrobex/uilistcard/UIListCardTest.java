/*
 * Drives the contact list module through its jsmethod calls in a Robolectric activity and inspects
 * the views it adds to the window. Each answer's string is gathered into answers in the order it
 * arrives, so answers.get(0) is always the "show" from open. Before it reads views or pixels, the
 * test idles the main looper so that layout and the list's scroll callbacks have run. The tests
 * cover sorting and section titles, styles and the rect in dp, click answers, touches on the
 * letter bar, hide, show, close and reload, and pinyin conversion.
 */
package com.dorrobex.uilistcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.w261441919.cax.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UIListCardTest {

    /**
     * Six rows that cover Chinese names turned into pinyin, a given phonetic, a remark that is
     * shown in place of the name, an empty name that falls under "#", and a row with every
     * optional field.
     */
    private static final String CONTACTS = "[{'name':'张三','position':'经理','dept_name':'销售部','customerTypes':'VIP'},"
            + "{'name':'Alice'},{'name':'王五','phonetic':'wangwu'},{'remark':'Bob','name':'Robert'},"
            + "{'name':''},{'name':'阿明'}]";
    /**
     * Seventeen names over many letters, enough for a 270 px list to scroll so that the top row
     * can change.
     */
    private static final String LONG = "[{'name':'Zoe'},{'name':'马超'},{'name':'Yan'},{'name':'Xu'},{'name':'孙权'},"
            + "{'name':'Tom'},{'name':'刘备'},{'name':'Kai'},{'name':'Jon'},{'name':'Ian'},{'name':'Hal'},{'name':'Gus'},"
            + "{'name':'Fay'},{'name':'Dan'},{'name':'Cy'},{'name':'Bo'},{'name':'Al'}]";

    private final List<String> answers = new ArrayList<>();
    private UZWebView window;
    private UIListCard module;
    private ListView list;
    private View bar;
    private TextView popup;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new UZWebView(activity);
        activity.setContentView(window);
        module = new UIListCard(window);
    }

    private UZModuleContext call(String param) throws Exception {
        return new UZModuleContext(new JSONObject(param), (ret, delete) -> answers.add(ret.toString()));
    }

    /** Runs what the looper holds: layout, and the scroll callbacks it makes. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the module's views are laid out before they are looked up.
     */
    private <T extends View> T view(int id) {
        idle();
        return window.findViewById(id);
    }

    private String rowText(int row, int id) {
        return ((TextView) ((ListView) view(R.id.list_view)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private int rowVisibility(int row, int id) {
        return ((ListView) view(R.id.list_view)).getChildAt(row).findViewById(id).getVisibility();
    }

    /**
     * x = 5 puts the touch inside the bar; only y picks the letter.
     */
    private void touch(View bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    /** Which letter of A..Z, # is drawn in the highlight blue, or -1 for none. */
    private int highlighted(View bar) {
        // Finds the first pixel, scanning row by row, whose blue beats its red by more than 60.
        // The highlight 0x4169E1 passes with 0xE1 − 0x41 = 160, while dark gray has equal
        // channels. That pixel's row becomes a letter: on a 270 px bar, y = 125 gives 125 × 27 /
        // 270 = 12, "M".
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        for (int y = 0; y < bar.getHeight(); y++) {
            for (int x = 0; x < bar.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 0 && Color.blue(c) > Color.red(c) + 60) {
                    return y * 27 / bar.getHeight();
                }
            }
        }
        return -1;
    }

    @Test
    public void openShowsSortedSectionsWithStylesAndRect() throws Exception {
        module.jsmethod_open(call("{'rect':{'x':10,'y':20,'w':300,'h':400},'contacts':" + CONTACTS
                + ",'styles':{'backgroudColor':'#ff0000','sectionTitle':{'height':20}}}"));
        ListView list = view(R.id.list_view);

        assertEquals("[{\"eventType\":\"show\"}]", answers.toString());
        // Order follows the phonetic, with "#" last: alice, aming, bob (Robert shown by his
        // remark), wangwu, zhangsan, then the empty name. A null title means the row continues the
        // section above it. Only row 0 shows its divider, because it is the only row followed by a
        // row of its own section.
        String[] names = {"Alice", "阿明", "Bob", "王五", "张三", ""};
        String[] titles = {"A", null, "B", "W", "Z", "#"};
        int[] dividers = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
        assertEquals(names.length, list.getChildCount());
        for (int row = 0; row < names.length; row++) {
            assertEquals(names[row], rowText(row, R.id.name));
            assertEquals(titles[row] == null ? View.GONE : View.VISIBLE, rowVisibility(row, R.id.index));
            if (titles[row] != null) {
                assertEquals(titles[row], rowText(row, R.id.index));
            }
            assertEquals("row " + row, dividers[row], rowVisibility(row, R.id.divider));
        }
        // The icon shows the name's last character on a shape in 0xFF4169E1; the row with an empty
        // name gets no background at all.
        assertEquals("三", rowText(4, R.id.icon));
        ShapeDrawable icon = (ShapeDrawable) list.getChildAt(4).findViewById(R.id.icon).getBackground();
        assertEquals(0xFF4169E1, icon.getPaint().getColor());
        assertNull(list.getChildAt(5).findViewById(R.id.icon).getBackground());
        // Position is wrapped in parentheses, customerTypes fills customerType, and dept_name
        // fills the remark view.
        assertEquals("(经理)", rowText(4, R.id.position));
        assertEquals("VIP", rowText(4, R.id.customerType));
        assertEquals("销售部", rowText(4, R.id.remark));
        // sectionTitle.height 20 gives a 20 px title, since the default density maps 1 dp to 1 px.
        assertEquals(20, list.getChildAt(0).findViewById(R.id.index).getHeight());

        View layout = (View) list.getParent();
        assertEquals(0xFFFF0000, ((ColorDrawable) layout.getBackground()).getColor());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // At that density the rect's dp are pixels, so w 300, h 400, x 10 and y 20 arrive
        // unchanged, and the letter bar gets the full height.
        assertEquals("300x400+10+20", lp.width + "x" + lp.height + "+" + lp.leftMargin + "+" + lp.topMargin);
        assertEquals(400, view(R.id.letter_index).getHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void openConvertsTheRectFromDpOnADenseScreen() throws Exception {
        module.jsmethod_open(call("{'rect':{'x':10,'y':20,'w':150,'h':200},'contacts':" + CONTACTS + "}"));
        View layout = (View) view(R.id.list_view).getParent();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // xhdpi doubles every value: 150x200 at (10,20) becomes 300x400 at (20,40).
        assertEquals("300x400+20+40", lp.width + "x" + lp.height + "+" + lp.leftMargin + "+" + lp.topMargin);
        assertEquals(400, view(R.id.letter_index).getHeight());

        // Without a rect: as wide as the window.
        module.jsmethod_close(call("{}"));
        module.jsmethod_open(call("{'contacts':" + CONTACTS + "}"));
        layout = (View) view(R.id.list_view).getParent();
        assertEquals(window.getWidth(), layout.getWidth());
    }

    @Test
    public void rowClickAnswersItsKeySectionIndexAndContact() throws Exception {
        module.jsmethod_open(call("{'contacts':" + CONTACTS + "}"));
        ListView list = view(R.id.list_view);
        // performItemClick(view, position, id) on rows 2 (Robert) and 1 (阿明); their answers follow
        // the open's "show" at index 0.
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("{\"key\":\"B\",\"section\":2,\"index\":2,\"contact\":{\"remark\":\"Bob\",\"name\":\"Robert\"},"
                + "\"eventType\":\"click\"}", answers.get(1));
        assertEquals("{\"key\":\"A\",\"section\":0,\"index\":1,\"contact\":{\"name\":\"阿明\"},"
                + "\"eventType\":\"click\"}", answers.get(2));
    }

    /** Opens the long list 270 px tall, so each letter of the bar is 10 px. */
    private void openLong() throws Exception {
        // 270 / 27 letters = 10 px per letter; with no x or y given, the list sits at the window's
        // corner.
        module.jsmethod_open(call("{'rect':{'w':300,'h':270},'contacts':" + LONG + "}"));
        list = view(R.id.list_view);
        bar = view(R.id.letter_index);
        popup = view(R.id.center_index);
    }

    @Test
    public void letterTouchShowsPopupAndScrollsAndScrollHighlightsTopLetter() throws Exception {
        openLong();
        // y = 125 gives index 12, "M". The list jumps to machao at position 11, after Al, Bo, Cy,
        // Dan, Fay, Gus, Hal, Ian, Jon, Kai and liubei, and after idling the scroll callback
        // highlights M.
        touch(bar, MotionEvent.ACTION_DOWN, 125);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("M", popup.getText().toString());
        idle();
        assertEquals(11, list.getFirstVisiblePosition());
        assertEquals(12, highlighted(bar));
        touch(bar, MotionEvent.ACTION_UP, 125);
        assertEquals(View.GONE, popup.getVisibility());

        // Position 2 is Cy, so a plain scroll with no touch highlights C, index 2.
        list.setSelection(2);
        idle();
        assertEquals(2, highlighted(bar));
    }

    @Test
    public void touchRulesOfTheIndexBar() throws Exception {
        openLong();
        // Outside the bar: nothing picked.
        touch(bar, MotionEvent.ACTION_DOWN, 280);
        assertEquals(View.GONE, popup.getVisibility());
        // A letter with no rows shows in the popup but leaves the list where it is.
        touch(bar, MotionEvent.ACTION_MOVE, 45);
        assertEquals("E", popup.getText().toString());
        idle();
        assertEquals(0, list.getFirstVisiblePosition());
        // Moving the finger to the last band picks "#".
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        assertEquals("#", popup.getText().toString());

        module.jsmethod_close(call("{}"));
        // 'indicator':false hides the letter bar.
        module.jsmethod_open(call("{'indicator':false,'contacts':" + LONG + "}"));
        assertEquals(View.GONE, view(R.id.letter_index).getVisibility());
    }

    @Test
    public void hideShowAndClose() throws Exception {
        // show before any open must not throw and adds nothing.
        module.jsmethod_show(call("{}"));
        module.jsmethod_open(call("{'contacts':" + CONTACTS + "}"));
        View layout = (View) view(R.id.list_view).getParent();
        // Without a rect: the window's width in dp and two thirds of it in height.
        assertEquals("320x213", layout.getWidth() + "x" + layout.getHeight());

        module.jsmethod_hide(call("{}"));
        assertEquals(View.GONE, layout.getVisibility());
        module.jsmethod_show(call("{}"));
        assertEquals(View.VISIBLE, layout.getVisibility());
        module.jsmethod_close(call("{}"));
        // close removes the list from the window, and a later show does not bring it back.
        assertEquals(0, window.getChildCount());
        module.jsmethod_show(call("{}"));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void reloadDataReplacesTheRows() throws Exception {
        // reloadData before open must not throw; the later open shows its own contacts.
        module.jsmethod_reloadData(call("{'contacts':" + CONTACTS + "}"));
        module.jsmethod_open(call("{'contacts':" + CONTACTS + "}"));
        module.jsmethod_reloadData(call("{'contacts':[{'name':'赵六'},{'name':'Dave'}]}"));
        ListView list = view(R.id.list_view);

        // Dave (dave) sorts before 赵六 (zhaoliu), and 赵六 starts the Z section.
        assertEquals(2, list.getChildCount());
        assertEquals("Dave", rowText(0, R.id.name));
        assertEquals("赵六", rowText(1, R.id.name));
        assertEquals("Z", rowText(1, R.id.index));
    }

    @Test
    public void pinyinDropsTonesAndKeepsOtherCharacters() {
        // 吕 gives "lv" because ü is written as v; the space, "A" and "1" pass through unchanged.
        assertEquals("lvbu A1", new ChineseToPinyinHelper().getPinyin("吕布 A1"));
    }
}

/*
 * Binds a list of contacts to rows with a name icon, text fields, a section header and a divider,
 * and groups the rows by the first character of each contact's phonetic string. getView reuses
 * rows through a ViewHolder and restyles each one from the shared ItemStyle. It then decides
 * header and divider visibility through getSectionForPosition and getPositionForSection. A section
 * is the char code of a phonetic initial, and its position is the first contact in list order with
 * that initial, so headers only group correctly when the list is sorted by phonetic. getView also
 * writes key, section and index back into each Contact it binds.
 */
package com.dorrobex.uilistcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter implements SectionIndexer {
	
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * bind.
	 */
	private List<Contact> mContactsList;
	private LayoutInflater mInflater;
	private ItemStyle mItemStyle;
	
	public ContactsListAdapter(List<Contact> list, Context context, ItemStyle style) {
		mContactsList = list;
		mInflater = LayoutInflater.from(context);
		mItemStyle = style;
	}

	@Override
	public int getCount() {
		return mContactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once and stored in the tag. A
		// recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			convertView = mInflater.inflate(UZResourcesIDFinder.getResLayoutID("mo_ui_list_card_item"), null);
			holder = new ViewHolder();
			holder.container = convertView;
			holder.itemLayout = (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("item_layout"));
			holder.index = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("index"));
			holder.icon = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("icon"));
			holder.name = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("name"));
			holder.position = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("position"));
			holder.remark = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("remark"));
			holder.divider = convertView.findViewById(UZResourcesIDFinder.getResIdID("divider"));
			holder.customerType = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("customerType"));

			convertView.setTag(holder);
		}
        else {
              holder = (ViewHolder) convertView.getTag();
        }
		// Styling runs on every bind, not only on inflation, so recycled rows pick up the current
		// style too.
		initStyles(holder);
		
		Contact contact = mContactsList.get(position);
		String name = contact.getName();
		holder.name.setText(name);
		if (!TextUtils.isEmpty(name)) {
			// The icon shows the last character of the name. For an empty name the icon is
			// cleared, so a recycled row shows nothing of its previous contact.
			holder.icon.setText(String.valueOf(name.charAt(name.length()-1)));
			holder.icon.setBackgroundDrawable(iconBackground(getIconColor(name)));
		} else {
			holder.icon.setText("");
			holder.icon.setBackgroundDrawable(null);
		}
		String positionStr=contact.getPosition();
		if (positionStr != null && !positionStr.isEmpty()){
			holder.position.setText("("+positionStr+")");
		} else {
			holder.position.setText("");
		}
		holder.customerType.setText(contact.getCustomType());
		holder.remark.setText(contact.getRemark());
		
		// Rows with an empty phonetic get section -1. No char equals -1, so getPositionForSection
		// returns -1, no position matches it, and the header stays hidden without charAt reaching
		// an empty string.
		int section = getSectionForPosition(position);
		// When the phonetic is empty the contact keeps whatever key it already had.
		if (!TextUtils.isEmpty(contact.getPhonetic())) {
			contact.setKey(String.valueOf(contact.getPhonetic().charAt(0)));
		}
		int sectionPosition = getPositionForSection(section);
		contact.setSection(sectionPosition);
		contact.setIndex(position);
		// The header shows only on the first row of its section. For phonetics "an", "bo", "bu",
		// row 1 maps to section 98 ('b'), whose position is 1, so it shows "b". Row 2 also maps to
		// position 1, so it hides its header.
		if (position == sectionPosition) {
			holder.index.setVisibility(View.VISIBLE);
			holder.index.setText(String.valueOf(contact.getPhonetic().charAt(0)));
		}
        else {
        	holder.index.setVisibility(View.GONE);
        }

        // The divider is hidden on the last row and above each row that starts a new section,
        // since that row draws a header there. If the next row has an empty phonetic, its position
        // is -1 and the divider stays visible.
        if (position == mContactsList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
		else {
			int tmpSection = getSectionForPosition(position+1);
			int tmpSectionPosition = getPositionForSection(tmpSection);
			if (position+1 == tmpSectionPosition) {
                holder.divider.setVisibility(View.GONE);
            }
			else {
                holder.divider.setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}
	
	private void initStyles(ViewHolder holder) {
		// Heights from ItemStyle are in dp and converted to pixels. The text sizes go to
		// setTextSize(float), which reads them as sp.
		holder.index.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(mItemStyle.getSectionTitleHeight())));
		holder.index.setBackgroundColor(mItemStyle.getSectionTitleBgColor());
		holder.index.setTextColor(mItemStyle.getSectionTitleTxtColor());
		holder.index.setTextSize(mItemStyle.getSectionTitleTxtSize());
		
		holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(mItemStyle.getItemHeight())));
		holder.name.setTextColor(mItemStyle.getItemTxtColor());
		holder.name.setTextSize(mItemStyle.getItemTxtSize());
		
		holder.itemLayout.setBackgroundDrawable(createStateDrawable());
		holder.container.setBackgroundDrawable(createStateDrawable());
	}
	
	/**
	 * Returns fresh drawables on each call, so the item layout and the container never share an
	 * instance.
	 */
	private StateListDrawable createStateDrawable() {
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(mItemStyle.getItemBgColor());

		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(mItemStyle.getItemActiveBgColor());

		StateListDrawable sd = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first matching
		// entry, and the empty state set matches every state.
		sd.addState(new int[] {android.R.attr.state_pressed}, pressed);
		sd.addState(new int[] {}, normal);
		return sd;
	}
	
	/**
	 * Builds a filled oval 60 dp across in the given color, used behind the icon letter.
	 */
	private Drawable iconBackground(int color) {
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setBounds(0, 0, 5, 5);
		Shape shape = new OvalShape();
		shape.resize(UZUtility.dipToPix(60), UZUtility.dipToPix(60));
		drawable.getPaint().setColor(color);
		drawable.setShape(shape);
		return drawable;
	}
	
	/**
	 * The color is chosen by the last character's code modulo 8, so the same name always gets the
	 * same color. For "Anna", 'a' is 97 and 97 % 8 = 1, which gives "#4169E1". getView only calls
	 * this with a non-empty name.
	 */
	private int getIconColor(String name) {
		String[] colorArr = {"#EE82EE", "#4169E1", "#40E0D0", "#32CD32", "#FFD700", "#FFA500", "#D2691E", "#FF4500"};
		int colorRet = 0;
		if (name == null) {
			colorRet = UZUtility.parseCssColor(colorArr[0]);
		}
		else {
			int index = name.charAt(name.length()-1) % colorArr.length;
			colorRet = UZUtility.parseCssColor(colorArr[index]);
		}
		return colorRet;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		View container;
		LinearLayout itemLayout;
		TextView index;
		TextView icon;
		TextView name;
		TextView position;
		TextView remark;
		View divider;
		TextView customerType;
	}
	
	@Override
	public int getPositionForSection(int section) {
		for (int i=0; i<mContactsList.size(); ++i) {
			if (!TextUtils.isEmpty(mContactsList.get(i).getPhonetic())
					&& mContactsList.get(i).getPhonetic().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (mContactsList != null && mContactsList.size() > 0) {
			String phonetic = mContactsList.get(position).getPhonetic();
			if (TextUtils.isEmpty(phonetic)) {
				return -1;
			}
			return phonetic.charAt(0);
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

}

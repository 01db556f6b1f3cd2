/*
 * Lists phone contacts under section headers and marks each row as one of four cases: already a
 * friend, a registered user who can be added, the signed-in user, or someone to invite.
 * getSections builds the section maps that the two SectionIndexer lookups read, so it must run
 * before them. Row views that act on a contact carry its position under R.id.tag_first, and
 * onClick reads that tag to find the contact. The contact list starts empty and is replaced by
 * reference through setMembers.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPhoneContact;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

public class PhoneContatcsAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
	private List<MPhoneContact> members = new ArrayList<MPhoneContact>();
	private LayoutInflater inflater;
	private Activity activity;
	private SparseIntArray positionSections;
	private SparseIntArray sectionPositions;
	List<String> sectionHeaders;

	public PhoneContatcsAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public List<MPhoneContact> getMembers() {
		return members;
	}

	public void setMembers(List<MPhoneContact> members) {
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView a;
		ImageView b;
		TextView c;
		TextView d;
		TextView e;
		TextView f;
		TextView g;
	}

	public MPhoneContact getMember(int position) {
		return members.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// Rows are inflated only when no recycled view is passed in, and the holder is kept as
			// the view's tag.
			convertView = inflater.inflate(R.layout.row_invate_contact, null);
			viewHolder.b = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.a = (ImageView) convertView.findViewById(R.id.invateBtn);
			viewHolder.c = (TextView) convertView.findViewById(R.id.addBtn);
			viewHolder.d = (TextView) convertView.findViewById(R.id.addedTv);
			viewHolder.e = (TextView) convertView.findViewById(R.id.meTv);
			viewHolder.f = (TextView) convertView.findViewById(R.id.name);
			viewHolder.g = (TextView) convertView.findViewById(R.id.header);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MPhoneContact item = getMember(position);
		String header = item.getHeader();

		// Header text shows at position 0 or when it changes from the previous contact's header;
		// an empty header is hidden.
		if (position == 0 || (header != null && !header.equals(getMember(position - 1).getHeader()))) {
			if ("".equals(header)) {
				viewHolder.g.setVisibility(View.GONE);
			} else {
				viewHolder.g.setVisibility(View.VISIBLE);
				viewHolder.g.setText(header);
			}
		} else {
			viewHolder.g.setVisibility(View.GONE);
		}

		// Positions are tagged under R.id.tag_first on every bind, so recycled views point at
		// their current contact.
		viewHolder.b.setTag(R.id.tag_first, position);
		UserUtils.setUserAvatarAndName(activity, item.getMemberId(), item.getAvatar(), item.getName(), viewHolder.b, viewHolder.f);

		// The friend check comes first, so a friend who also has a user value still shows only the
		// added marker.
		if (item.isFriend()) {
			viewHolder.a.setVisibility(View.GONE);
			viewHolder.c.setVisibility(View.GONE);
			viewHolder.d.setVisibility(View.VISIBLE);
			viewHolder.e.setVisibility(View.GONE);
		} else if (!StringUtils.isEmptyString(item.getUser())) {
			viewHolder.a.setVisibility(View.GONE);
			viewHolder.d.setVisibility(View.GONE);
			if (AttendantFDogApp.getInstance().getHxUsername().equals(item.getMemberId())) {
				viewHolder.e.setVisibility(View.VISIBLE);
				viewHolder.c.setVisibility(View.GONE);
			} else {
				viewHolder.e.setVisibility(View.GONE);
				viewHolder.c.setVisibility(View.VISIBLE);
				viewHolder.c.setTag(R.id.tag_first, position);
			}
		} else {
			viewHolder.a.setVisibility(View.VISIBLE);
			viewHolder.a.setTag(R.id.tag_first, position);
			viewHolder.c.setVisibility(View.GONE);
			viewHolder.d.setVisibility(View.GONE);
			viewHolder.e.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {

		// SparseIntArray.get returns 0 for sections that are not in the map.
		return sectionPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {

		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int count = getCount();
		sectionHeaders = new ArrayList<String>();
		// Section 0 is the prepare-add label and always starts at position 0, whatever that
		// contact's header is. Later sections start wherever the header changes. Example: headers
		// A, B, B at positions 1, 2, 3 give sections [label, A, B] starting at positions 0, 1, 2.
		sectionHeaders.add(activity.getString(R.string.prepare_add));
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = getMember(i).getHeader();
			int section = sectionHeaders.size() - 1;
			if (sectionHeaders.get(section) != null && !sectionHeaders.get(section).equals(letter)) {
				sectionHeaders.add(letter);
				section++;
				sectionPositions.put(section, i);
			}
			positionSections.put(i, section);
		}
		return sectionHeaders.toArray(new String[sectionHeaders.size()]);

	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry a position tag. Only avatar clicks are handled, and they
		// open the profile only for registered contacts who are not yet friends.
		MPhoneContact item = getMember((int) v.getTag(R.id.tag_first));
		if (v.getId() == R.id.avatar) {
			if (StringUtils.isEmptyString(item.getUser()) == false && !item.isFriend()) {
				Intent intent = new Intent(activity, PersonalActivity.class);
				intent.putExtra("ownerMemberId", item.getMemberId());
				intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
				activity.startActivity(intent);
			}
		}

	}

}

/*
 * Shows phone-contact search results as list rows grouped under section headers. getView fills
 * each row from the contacts list, which callers grow with addContacts and empty with clear, and
 * reuses child views through a holder kept in the row's tag. The row position is stored on the
 * avatar and action icons so onClick can map a tapped view back to its contact.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.MPhoneContact;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Kept in display order; header grouping relies on contacts with the same header sitting next
     * to each other.
     */
    private List<MPhoneContact> contacts = new ArrayList<>();

    public SearchUserAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public MPhoneContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_search_user, null);
            holder.avatarIv = (ImageView) view.findViewById(R.id.avatar);
            holder.breedTv = (TextView) view.findViewById(R.id.breedTv);
            holder.nameTv = (TextView) view.findViewById(R.id.name);
            holder.headerTv = (TextView) view.findViewById(R.id.header);
            holder.ageTv = (TextView) view.findViewById(R.id.ageTv);
            holder.genderIv = (ImageView) view.findViewById(R.id.genderIv);
            holder.operateIv = (ImageView) view.findViewById(R.id.operateIv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MPhoneContact contact = getItem(position);

        String header = contact.getHeader();
        // The header shows only on the first row of a run: with headers "A", "A", "B" it appears
        // at positions 0 and 2. A null header after position 0 is hidden, and an empty header is
        // hidden even when it starts a run.
        if (position == 0 || header != null && !header.equals(getItem(position - 1).getHeader())) {
            if ("".equals(header)) {
                holder.headerTv.setVisibility(View.GONE);
            } else {
                holder.headerTv.setVisibility(View.VISIBLE);
                holder.headerTv.setText(header);
            }
        } else {
            holder.headerTv.setVisibility(View.GONE);
        }

        // Pet details are shown or hidden together, and both branches set visibility because a
        // recycled row may still carry the previous contact's state.
        if (StringUtils.isEmptyString(contact.getBreed())) {
            holder.breedTv.setVisibility(View.GONE);
            holder.ageTv.setVisibility(View.GONE);
            holder.genderIv.setVisibility(View.GONE);
        } else {
            holder.breedTv.setVisibility(View.VISIBLE);
            holder.ageTv.setVisibility(View.VISIBLE);
            holder.genderIv.setVisibility(View.VISIBLE);
        }

        // breed
        holder.breedTv.setText(contact.getBreed());

        // avatar and name
        UserUtils.setUserAvatarAndName(activity, contact.getMemberId(), contact.getAvatar(), contact.getName(), holder.avatarIv,
                holder.nameTv);
        // onClick reads this position back to find the contact, so it is reset on every bind of a
        // recycled row.
        holder.avatarIv.setTag(R.id.tag_first, position);

        // age
        holder.ageTv.setText(contact.getBirthDesc());
        // gender
        holder.genderIv.setImageResource("M".equals(contact.getSex()) ? R.drawable.male : R.drawable.female);
        // operate
        holder.operateIv.setImageResource(contact.isFriend() ? R.drawable.is_added : R.drawable.add_friend);
        // Tagged with the row position in the same way as the avatar, so a click on it can also be
        // resolved to its contact.
        holder.operateIv.setTag(R.id.tag_first, position);

        return view;
    }

    /**
     * Appends without notifying the list, so new rows appear only after notifyDataSetChanged is
     * called.
     */
    public void addContacts(List<MPhoneContact> otherContacts) {
        contacts.addAll(otherContacts);
    }

    /**
     * Unlike addContacts, this notifies immediately, so the list empties at once.
     */
    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The position tag set in getView selects the contact. Only a tap on the avatar opens the
        // personal page, with the tapped contact as owner and the session member as visitor.
        final int position = (Integer) v.getTag(R.id.tag_first);
        final MPhoneContact phoneContact = getItem(position);

        if (v.getId() == R.id.avatar) {
            Intent intent = new Intent(activity, PersonalActivity.class);
            intent.putExtra("ownerMemberId", phoneContact.getMemberId());
            intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
            activity.startActivity(intent);
        }
    }

    private class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView breedTv;
        TextView headerTv;
        TextView ageTv;
        ImageView genderIv;
        ImageView operateIv;
    }
}

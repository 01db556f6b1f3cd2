/*
 * Binds group members to swipeable list rows and supplies a fast-scroll section index over them.
 * getSections rebuilds two SparseIntArray maps between sections and positions. The two
 * SectionIndexer lookups only read those maps, so getSections must run before them. Rows are built
 * once in generateView and bound per position in fillValues, which stores the position on the
 * delete button for onClick to read back and pass to the ClickCallback. The member list is held by
 * reference and read through getUser.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.ClickCallback;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersAdapter extends BaseSwipeAdapter implements View.OnClickListener, SectionIndexer {

    private Context context;
    private LayoutInflater inflater;
    private ClickCallback callback;
    List<User> members = new ArrayList<>();
    /**
     * Filled only by getSections: maps each list position to its section index.
     */
    private SparseIntArray positionSections;
    /**
     * Filled only by getSections: maps each section index to the first position in it.
     */
    private SparseIntArray sectionPositions;
    List<String> sectionHeaders;

    public GroupMembersAdapter(Context context, ClickCallback callback, List<User> members) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
        this.members = members;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    @Override
    public Object[] getSections() {
        // Rebuilt on every call so the index follows the current list. Position 0 always forms
        // section 0 under the group-owner label. A later row starts a new section when the first
        // character of its signature differs from the last header. Example: signatures at
        // positions 1, 2, 3 starting with A, A, B give headers [owner label, A, B], with sections
        // starting at positions 0, 1, 3.
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        sectionHeaders = new ArrayList<String>();
        sectionHeaders.add(context.getString(R.string.Group_of_Lord));
        sectionPositions.put(0, 0);
        positionSections.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getUser(i).getSignature().substring(0, 1);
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
    public int getPositionForSection(int sectionIndex) {

        // SparseIntArray.get returns 0 for an unknown key, so a section that is not in the map
        // scrolls to the top.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {

        return positionSections.get(position);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View generateView(int arg0, ViewGroup arg1) {
        ViewHolder viewHolder = new ViewHolder();
        // Inflated without a parent. The click listener is attached once here, and the row it acts
        // on is decided later by the tag set in fillValues.
        View view = inflater.inflate(R.layout.row_group_member, null);
        viewHolder.avatarIv = (ImageView) view.findViewById(R.id.avatar);
        viewHolder.nameTv = (TextView) view.findViewById(R.id.selfTagTv);
        viewHolder.headerTv = (TextView) view.findViewById(R.id.name);
        viewHolder.breedTv = (TextView) view.findViewById(R.id.header);
        viewHolder.container = view.findViewById(R.id.trushBtn);
        viewHolder.container.setOnClickListener(this);
        viewHolder.ageTv = (TextView) view.findViewById(R.id.groupOwnerTagTv);
        view.setTag(viewHolder);
        return view;

    }

    @Override
    public void fillValues(int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        User item = getUser(position);

        String sign = null;
        if (item != null) {
            sign = item.getSignature();
        }

        // A row shows its signature as a header only at position 0, or when the whole signature
        // differs from the previous row's; an empty signature hides the header.
        if (position == 0 || (sign != null && !sign.equals(getUser(position - 1).getSignature()))) {

            if ("".equals(sign)) {
                viewHolder.breedTv.setVisibility(View.GONE);
            } else {
                viewHolder.breedTv.setVisibility(View.VISIBLE);
                viewHolder.breedTv.setText(sign);
            }
        } else {
            viewHolder.breedTv.setVisibility(View.GONE);
        }
        // The view under nameTv is shown only for the signed-in member, found by comparing the
        // username with the lower-cased session member id.
        if (item.getUsername().equals(Session.getInstance().getMemberId2().toLowerCase())) {
            viewHolder.nameTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameTv.setVisibility(View.GONE);
        }

        // The view under ageTv marks rows whose signature equals the group-owner label that also
        // names section 0.
        if (context.getString(R.string.Group_of_Lord).equals(item.getSignature())) {
            viewHolder.ageTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ageTv.setVisibility(View.GONE);
        }

        UserUtils.setUserInfo(context, item, viewHolder.avatarIv, viewHolder.headerTv);

        // Set on every bind because rows are recycled; onClick relies on this tag to report the
        // current position.
        viewHolder.container.setTag(position);

    }

    static class ViewHolder {
        ImageView avatarIv;
        TextView headerTv;
        TextView nameTv;
        TextView ageTv;
        TextView breedTv;
        View container;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trushBtn && callback != null) {
            // The tag is the Integer set in fillValues and is unboxed here. When callback is null,
            // clicks do nothing.
            int position = (int) v.getTag();
            callback.delete(position);
        }
    }

    public User getUser(int position) {
        return members.get(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}

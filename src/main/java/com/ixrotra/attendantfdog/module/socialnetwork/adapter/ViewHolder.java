/*
 * Caches a contact row's avatar, name, breed, header, age and container views for reuse.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView avatarIv;
    TextView nameTv;
    TextView breedTv;
    TextView headerTv;
    View container;
    TextView ageTv;
}

package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;

/** A picture (its address) of my moments on the edit screen; a tap tells its place. */
public class StringViewBinder extends ItemViewBinder<String, AlbumViewBinder.Holder> {
    private final Activity activity;
    private final AlbumViewBinder.OnItemClickListener listener;

    public StringViewBinder(Activity activity, AlbumViewBinder.OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected AlbumViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AlbumViewBinder.Holder(inflater.inflate(R.layout.item_edit_user_picture, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AlbumViewBinder.Holder holder, @NonNull String item) {
        AlbumViewBinder.bind(activity, holder, item, listener);
    }
}

/*
 * Takes the public or private picture list from the saved user's profile and pages through it
 * full-screen. Both actions go to the server first. Only on success do they change that list in
 * place, save the user, post update events and close the dialog. The arguments from newInstance
 * must be set before onCreateView, which reads them with requireArguments.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.MakeMainPhotoFailedEvent;
import com.norrovel.dating.basic.profile.fragment.ManagePhotoAlbumFragment;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.PhotoUpdateEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.LinkedList;

import retrofit2.Call;

/**
 * The user's own photos of one album, large, from the tapped one: delete a photo, or make a
 * public one the main photo (it moves to the front of the album).
 */
public class GalleryDialogEditFragment extends DialogFragment {
    public interface OnItemRemoveListener {
        void onItemRemoved(int position);
    }

    private static final String POSITION = "position";
    private static final String ALBUM = "album";

    @BindViewById
    private ViewPager vpGallery;
    @BindViewById
    private TextView tvIndicator;
    @BindViewById
    private TextView tvMakeMain;

    /**
     * Optional; after a successful delete it gets the index that was removed.
     */
    private OnItemRemoveListener onItemRemoveListener;
    private LinkedList<PictureBean> pictures;
    /**
     * 0 means the public album; any other value means the private one.
     */
    private int album;

    /** album 0 public, 1 private; supportPrivatePhoto and incomeVerified as the album screens know them. */
    public static GalleryDialogEditFragment newInstance(int position, int album, boolean supportPrivatePhoto, boolean incomeVerified) {
        GalleryDialogEditFragment fragment = new GalleryDialogEditFragment();
        // Only the position and the album go into the arguments, so both survive the fragment
        // being re-created.
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putInt(ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        onItemRemoveListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Gallery_Photo);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gallery_edit, container, false);
        // Fills the @BindViewById fields and hooks up onClickEvent, so it must run before any of
        // the views are touched.
        MasonViewUtils.getInstance(getContext()).inject(this, view);
        album = requireArguments().getInt(ALBUM);
        pictures = album == 0 ? App.getUser_2().getComplete_profile_info().getPictures()
                : App.getUser_2().getComplete_profile_info().getPrivate_pictures();
        // A null list becomes an empty one, so the adapter and the indicator need no null checks.
        if (pictures == null) pictures = new LinkedList<>();
        // Making a photo the main one is offered for the public album only.
        tvMakeMain.setVisibility(album == 0 ? View.VISIBLE : View.GONE);
        vpGallery.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                return v == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
                image.setImageURI(pictures.get(position).getPicture());
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object o) {
                parent.removeView((View) o);
            }

            @Override
            public int getItemPosition(@NonNull Object o) {
                // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter
                // is notified of a change, instead of keeping stale views.
                return POSITION_NONE;
            }
        });
        vpGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        // ViewPager clamps an out-of-range position. Opening at 0 selects no new page, so
        // onPageSelected does not fire and the next line sets the indicator by hand.
        vpGallery.setCurrentItem(requireArguments().getInt(POSITION));
        showIndicator();
        return view;
    }

    private void showIndicator() {
        // For example, the third of five photos shows "3/5"; an empty album shows nothing.
        tvIndicator.setText(pictures.isEmpty() ? "" : (vpGallery.getCurrentItem() + 1) + "/" + pictures.size());
    }

    @OnClickEvent(ids = {"ivClose", "tvDelete", "tvMakeMain"})
    public void onClickEvent(View v) {
        int id = v.getId();
        int position = vpGallery.getCurrentItem();
        // With no photos, every button just closes the dialog.
        if (id == R.id.ivClose || pictures.isEmpty()) {
            dismiss();
        } else if (id == R.id.tvDelete) {
            delete(position);
        } else if (id == R.id.tvMakeMain && position > 0) {
            makeMain(position);
        }
    }

    private void delete(final int position) {
        // The index is captured at tap time, and the list changes only once the server confirms.
        HttpApiClient.deletePhoto(pictures.get(position).getItem_id()).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                pictures.remove(position);
                App.saveUser();
                EventUtils.post(new PhotoUpdateEvent());
                // Deleting index 0 of the public album removes the main photo, which is the
                // avatar.
                if (album == 0 && position == 0) EventUtils.post(new AvatarUpdatedEvent(true));
                if (onItemRemoveListener != null) onItemRemoveListener.onItemRemoved(position);
                // The reply can arrive after the fragment is detached or its state is saved, hence
                // the isAdded check and the state-loss dismiss.
                if (isAdded()) dismissAllowingStateLoss();
            }
        });
    }

    private void makeMain(final int position) {
        PictureBean picture = pictures.get(position);
        // An inactive photo (active 0) cannot become the main one; the failure event is posted
        // without any server call.
        if (picture.getActive() == 0) {
            EventUtils.post(new MakeMainPhotoFailedEvent());
            return;
        }
        String[] ids = new String[pictures.size()];
        ids[0] = picture.getItem_id();
        // Puts the chosen photo first and keeps the others in order; ids a,b,c,d with position 2
        // become c,a,b,d.
        for (int i = 0, j = 1; i < pictures.size(); i++) if (i != position) ids[j++] = pictures.get(i).getItem_id();
        HttpApiClient.setAlbumOrder(ManagePhotoAlbumFragment.ALBUM_TYPE_PUBLIC, ids).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                // These two steps mirror the new server order in the local list.
                pictures.remove(position);
                pictures.addFirst(picture);
                App.saveUser();
                EventUtils.post(new PhotoUpdateEvent());
                EventUtils.post(new AvatarUpdatedEvent(true));
                if (isAdded()) dismissAllowingStateLoss();
            }

            @Override
            public void onError(BaseBean error) {
                // The base error handling runs first, then the failure event tells listeners.
                super.onError(error);
                EventUtils.post(new MakeMainPhotoFailedEvent());
            }
        });
    }
}

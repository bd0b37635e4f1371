/*
 * Shows a photo message as a rounded image inside the chat bubble, loaded through Fresco, and
 * opens a gallery of the conversation's pictures when the bubble is tapped. showMessage inflates
 * the layout, starts the load through showSnapshot and sets the corner rounding by sender side.
 * Only when the message has a non-empty URL does it also show the status and set up the tap
 * handler in browserImage. The gallery's picture list and start position come from DbDao when the
 * bubble is clicked, not from this message alone.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.listener.ImageLoadListener;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.ImageMessageBean;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.dialog.MessageGalleryDialog;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageMessage extends UIMessage {
    public ImageMessage(String conversationId, String msgId, int ix, int iy) {
        this.mOPEMessage = new OPEMessage(conversationId, msgId, ix, iy);
    }

    public ImageMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }


    private Context mContext;
    private static final String TAG = "ImageMessage";
    /**
     * Corner radius in pixels, converted from 6 dp for each instance so it follows the screen
     * density.
     */
    private int roundCircle = ScreenUtils.dip2px(6);
    private boolean isDownloading;
    DbDao dbDao = new DbDao();

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder, context);

        View layout = View.inflate(mContext, R.layout.include_chat_image, null);

        if (null != layout) {

            final SimpleDraweeView sdvPhoto = (SimpleDraweeView) layout.findViewById(R.id.sdvPhoto);

            showSnapshot(sdvPhoto, mOPEMessage.getMsg().getUrl());

            GenericDraweeHierarchy hierarchy = sdvPhoto.getHierarchy();
            // fromCornersRadii takes top-left, top-right, bottom-right and bottom-left in that
            // order. The user's own image therefore has a square top-right corner, a received
            // image has a square top-left corner, and both bottom corners stay rounded.
            float left = isSelf() ? roundCircle : 0;
            float right = !isSelf() ? roundCircle : 0;

            hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(left, right,
                    roundCircle, roundCircle));


        }

        getBubbleView(holder,context).addView(layout);

        if (mOPEMessage.getMsg() != null && !TextUtils.isEmpty(mOPEMessage.getMsg().getUrl())) {
            showStatus(holder, context);
            browserImage(holder, context);
        }

    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_image);
    }

    private void showSnapshot(final SimpleDraweeView simpleDraweeView, String url) {
        // With no URL nothing is requested and setViewWaH is not called, so the view keeps what
        // the inflated layout gives it.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Runs before the request is built, using the message's stored ix and iy values.
        ImageLoadListener.setViewWaH(simpleDraweeView, mOPEMessage.getMsg().getIx(),
                mOPEMessage.getMsg().getIy());

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        ImageLoadListener controllerListener = new ImageLoadListener() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                simpleDraweeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }
        };

        // The listener also receives the target view through its draweeView field, besides the
        // visibility change it makes in onFinalImageSet.
        controllerListener.draweeView = simpleDraweeView;

        // Passing the view's current controller lets Fresco reuse it on a rebind instead of
        // building a new one.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController()).build();

        simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.image_upload_default, ScalingUtils.ScaleType.FIT_CENTER);

        simpleDraweeView.setController(controller);
    }

    private void browserImage(MessageHolder holder, final Context activity) {

        View view = getBubbleView(holder, activity);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPEConversation conversation = mOPEMessage.getConversation();
                // Looks up the image by the peer's user id and the message id. When the message id
                // is empty, it uses the app-side message id instead.
                ImageMessageBean bean = dbDao.getImageByUser(conversation.getUser().getUserid(), TextUtils.isEmpty(mOPEMessage.getMessageId()) ? mOPEMessage.getAppmessageid() : mOPEMessage.getMessageId());

                // The gallery opens only when the lookup returns at least one picture. The last
                // argument is true when the peer's block_by_me value is "1".
                if (!bean.getPictureBeans().isEmpty()) {
                    MessageGalleryDialog galleryDialog = new MessageGalleryDialog(mContext,
                            bean.getPictureBeans(),
                            mOPEMessage.getConversation().getUser().getUserid(),
                            bean.getPosition(), "1".equals(mOPEMessage.getConversation().getUser().getBlock_by_me()));
                    galleryDialog.show();
                }
            }
        });

    }


}

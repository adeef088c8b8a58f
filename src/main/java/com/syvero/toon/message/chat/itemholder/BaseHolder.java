/*
 * Generic base for list-row holders. The constructor builds the row view through newView and hooks
 * attach/detach callbacks onto it. setData and setIsShowView forward to the abstract bindView and
 * showView, and getHoldView tags the view with its holder so it can be recovered later.
 */
package com.syvero.toon.message.chat.itemholder;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder <T> {
    public View mView;
    public int mCurrentHolderType = -1;

    public BaseHolder(Context context) {
        // newView runs inside the super constructor, before any subclass field initializers, so
        // subclass fields assigned in their declarations are not yet set here.
        mView = newView(context);
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachView(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachView(v);
            }
        });
    }


    public void setData(T data) {
        bindView(mView,data);
    }

    public void setIsShowView(boolean isLeft,boolean isUser) {
        showView(isLeft,isUser);
    }

    protected abstract void showView(boolean isLeft,boolean isUser);

    protected abstract View newView(Context context);

    protected abstract void bindView(View view,T data);

    protected void attachView(View view){}

    protected void detachView(View view){}


    /**
     * Records the requested type and stores this holder as the view's tag, so a caller holding
     * only the view can get the holder back through getTag.
     */
    public View getHoldView(int holdViewType) {
        mCurrentHolderType = holdViewType;
        mView.setTag(this);
        return mView;
    }
}

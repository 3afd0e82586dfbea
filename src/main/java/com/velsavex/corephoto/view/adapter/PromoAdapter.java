/*
 * Binds a list of mixed objects to RecyclerView cards, filling only PromoItem entries with a
 * title, logo, banner image and an open-or-install action, while every view type inflates the same
 * item_promo_app layout. The gridMode flag, set through setGridMode, chooses either a compact card
 * where the title is the tap target or a list card with a subtitle and an action button. It takes
 * effect only for cells bound after it changes. A tap shows the activity's busy layer, then hands
 * the item's package name to AppLauncher.openAppOrStore.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.promo.PromoItem;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.ImageLoader;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder>{
	protected List<Object> appModels;
	protected GiftActivity activity;
	protected int screenWidth;
	protected boolean gridMode;
	protected int appViewType = 0;
	protected int promoViewType = 1;
	private BitmapFactory.Options options;
	
	public PromoAdapter(List<Object> appModels, GiftActivity giftActivity) {
		this.appModels = appModels;
		this.activity = giftActivity;
		this.screenWidth = DeviceUtils.getScreenWidth(giftActivity);
		// Large-memory devices decode banners at full size and others at half size per side;
		// RGB_565 halves the bytes per pixel.
		int inSampleSize = 2;
		if(DeviceUtils.isLargeMem(giftActivity)){
			inSampleSize = 1;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	public void setGridMode(boolean isGridMode) {
		this.gridMode = isGridMode;
	}

	@Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_app, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)v.getLayoutParams();
        // Sets margins of 10 pixels on each side; the cast relies on the parent being the
        // RecyclerView.
        params.setMargins(10, 10, 10, 10);
        v.setLayoutParams(params);
        return new PromoViewHolder(v);
    }

	@Override
    public int getItemViewType(int position) {
        // PromoItem entries report appViewType (0), and everything else reports promoViewType (1).
        return (appModels.get(position) instanceof PromoItem) ? appViewType : promoViewType;
    }

    @Override
    public void onBindViewHolder(PromoViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(PromoViewHolder holder, int position) {
        Object appModel = appModels.get(position);
		// Entries that are not PromoItem are left unbound.
		if (appModel instanceof PromoItem) {
			bindAppModel(holder, (PromoItem) appModel);
		}
    }

	@Override
	public int getItemCount() {
		return appModels.size();
	}

	protected void bindAppModel(PromoViewHolder holder, final PromoItem appModel) {
		holder.titleView.setText(appModel.getTitle());
		holder.logoView.setImageResource(appModel.getLogoId());
		if(gridMode){
			holder.actionButton.setVisibility(View.GONE);
			holder.subtitleView.setVisibility(View.GONE);
		}else{
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(appModel.getDescription());
			if (appModel.isInstalled()) {
				holder.actionButton.setText(activity.getString(R.string.btn_open));
			} else {
				holder.actionButton.setText(activity.getString(R.string.btn_install));
			}
		}
		// The banner spans the screen width with a 250:512 height ratio, capped at half the width:
		// a width of 1080 gives 527 against a cap of 540, so 527.
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, Math.min((int) (screenWidth / 512.0 * 250.0),
						screenWidth / 2)));
		ImageLoader.displayResource(activity, appModel.getDrawableId(), holder.imageView, null,options);
		// Grid mode makes the title the tap target at 10sp. List mode moves the tap to the action
		// button and clears the title listener, since a recycled holder may still carry one from a
		// grid-mode binding.
		if(gridMode){
			holder.titleView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.showBusyLayer();
							AppLauncher.openAppOrStore(activity,appModel.getPackageName());
						}
					});
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
		}else{
			holder.actionButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.showBusyLayer();
							AppLauncher.openAppOrStore(activity,appModel.getPackageName());
						}
					});
			holder.titleView.setOnClickListener(null);
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		}
	}

	
	/**
	 * Caches the card's child views once per inflated layout, so binding avoids repeated
	 * findViewById calls.
	 */
	public static class PromoViewHolder extends RecyclerView.ViewHolder{
	    public ImageView imageView;
	    public ImageView logoView;
	    public TextView titleView;
	    public TextView subtitleView;
        public Button actionButton;
	    
	    public PromoViewHolder(View v) {
	        super(v);
	        imageView = (ImageView)v.findViewById(R.id.promo_item_iv);
	        logoView = (ImageView)v.findViewById(R.id.promo_logo_iv);
	        titleView = (TextView) v.findViewById(R.id.promo_item_tv1);
	        subtitleView = (TextView) v.findViewById(R.id.promo_item_tv3);
	        actionButton = (Button) v.findViewById(R.id.promo_item_tv2);
	    }
	}

}

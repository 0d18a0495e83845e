/*
 * Builds RecyclerView view holders from static factory methods. Most delegate to a populator
 * class's holder method with an inflater and the parent container. The one-argument overloads take
 * the inflater from the container's context and then call the two-argument form. The generic and
 * barcode factories instead wrap a view the caller has already inflated, so they do no inflation
 * of their own.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayableViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardCardViewPopulator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteResourceDisplayableViewPopulator;

public class ViewHolders {
	/**
	 * Backed by the reward card populator, so detail rows share that holder rather than the
	 * displayable one.
	 */
	public static RecyclerView.ViewHolder detailDisplayable(LayoutInflater inflater, ViewGroup container) {
		return RewardCardViewPopulator.holder(inflater, container);
	}

	public static RecyclerView.ViewHolder detailDisplayable(ViewGroup container) {
		return detailDisplayable(LayoutInflater.from(container.getContext()), container);
	}

	public static RecyclerView.ViewHolder displayable(LayoutInflater inflater, ViewGroup container) {
		return PodifiResourceDisplayableViewPopulator.holder(inflater, container);
	}

	public static RecyclerView.ViewHolder displayable(ViewGroup container) {
		return displayable(LayoutInflater.from(container.getContext()), container);
	}

	public static RecyclerView.ViewHolder imageViewHolder(LayoutInflater inflater, ViewGroup container) {
		return ImageViewPopulator.holder(inflater, container);
	}

	public static RecyclerView.ViewHolder site(LayoutInflater inflater, ViewGroup container) {
		return SiteResourceDisplayableViewPopulator.holder(inflater, container);
	}

	public static RecyclerView.ViewHolder generic(View view) {
		return new GenericViewHolder(view);
	}

	public static RecyclerView.ViewHolder barcode(View view) {
		return (new BarcodeViewHolder(view));
	}

	/**
	 * Has no behaviour of its own; its type alone lets callers tell barcode rows apart from other
	 * generic holders.
	 */
	public static class BarcodeViewHolder extends GenericViewHolder {
		public BarcodeViewHolder(View v) {
			super(v);
		}
	}

	public static class GenericViewHolder extends RecyclerView.ViewHolder {
		public GenericViewHolder(View v) {
			super(v);
		}
	}
}

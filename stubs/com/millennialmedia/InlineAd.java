/*
 * Stand-in for the Millennial Media inline ad (no ad network here): each request reports a failure
 * to the listener, so the ad container stays empty.
 */
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {
	public interface InlineListener {
		void onRequestSucceeded(InlineAd inlineAd);
		void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);
		void onClicked(InlineAd inlineAd);
		void onResize(InlineAd inlineAd, int width, int height);
		void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);
		void onExpanded(InlineAd inlineAd);
		void onCollapsed(InlineAd inlineAd);
		void onAdLeftApplication(InlineAd inlineAd);
	}

	public static class InlineErrorStatus {
		private final String description;

		InlineErrorStatus(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return "InlineErrorStatus: " + description;
		}
	}

	public static class AdSize {
		public static final AdSize BANNER = new AdSize(320, 50);
		public final int width;
		public final int height;

		AdSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static class InlineAdMetadata {
		private AdSize adSize;

		public InlineAdMetadata setAdSize(AdSize adSize) {
			this.adSize = adSize;
			return this;
		}
	}

	private final String placementId;
	private InlineListener listener;

	private InlineAd(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * The container is ignored and nothing is thrown in this stub, unlike the Millennial Media
	 * SDK, which places the ad in that container.
	 */
	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		return new InlineAd(placementId);
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	/**
	 * The interval is ignored here, unlike the SDK, which refreshes the ad at that interval.
	 */
	public void setRefreshInterval(int intervalMillis) {
	}

	public void request(InlineAdMetadata metadata) {
		listener.onRequestFailed(this, new InlineErrorStatus("no ad network reachable for "
				+ placementId + " (" + metadata.adSize.width + "x" + metadata.adSize.height + ")"));
	}
}

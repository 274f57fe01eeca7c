/*
 * Holds typed references to the exit screen layout. That layout combines a native ad view and its
 * parts (advertiser, headline, icon, media, stars, call-to-action, rating row) with the exit
 * message, thanks text, two music icons, and the quit and cancel buttons. inflate builds the tree
 * unattached and passes its root to bind. bind resolves fifteen children in a fixed order and
 * builds the instance only when all are present. Otherwise it throws, naming the first id that was
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.recorder.music.bstech.videoplayer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExitAppFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView cancelButton;

  /**
   * This field is typed as AppCompatButton, so the view with this id in the layout must be that
   * class or a subclass. Otherwise the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  /**
   * MediaView and NativeAdView come from the Google Mobile Ads native ad API. This class only
   * keeps references to them and attaches no ad content.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final LinearLayout adRateLayout;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final TextView exitMessageText;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final ImageView musicBigIcon;

  @NonNull
  public final TextView quitButton;

  @NonNull
  public final TextView thankText;

  /**
   * The parameter order differs from the field declaration order, and bind passes its arguments in
   * this constructor order. Many parameters share the types TextView or ImageView, so swapping two
   * of them would still compile but would bind the wrong views.
   */
  private ExitAppFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adAdvertiser, @NonNull AppCompatButton adCallToAction,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon, @NonNull MediaView adMedia,
      @NonNull RatingBar adStars, @NonNull NativeAdView adView, @NonNull TextView cancelButton,
      @NonNull TextView quitButton, @NonNull ImageView musicIcon, @NonNull ImageView musicBigIcon,
      @NonNull LinearLayout adRateLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull TextView exitMessageText, @NonNull TextView thankText) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.adView = adView;
    this.cancelButton = cancelButton;
    this.quitButton = quitButton;
    this.musicIcon = musicIcon;
    this.musicBigIcon = musicBigIcon;
    this.adRateLayout = adRateLayout;
    this.bottomLayout = bottomLayout;
    this.exitMessageText = exitMessageText;
    this.thankText = thankText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only provides layout
   * parameters. The root is added to parent by hand when attachToParent is true, which then needs
   * a non-null parent.
   */
  @NonNull
  public static ExitAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exit_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAppFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The lookup order decides which id is reported. For example, if both ad_media and text_thank
    // are absent, only ad_media is named, because the block exits at the first null.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      // This cast throws ClassCastException instead of the missing-view exception if the view
      // found under ad_call_to_action is not an AppCompatButton.
      AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The cancel and quit controls are looked up as TextView, so any TextView subclass in the
      // layout satisfies them.
      id = R.id.btn_cancel;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      TextView quitButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView musicIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_big;
      ImageView musicBigIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (musicBigIcon == null) {
        break missingId;
      }

      id = R.id.layout_ad_rate;
      LinearLayout adRateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adRateLayout == null) {
        break missingId;
      }

      id = R.id.layout_bot;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.text_msg_exit;
      TextView exitMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exitMessageText == null) {
        break missingId;
      }

      id = R.id.text_thank;
      TextView thankText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thankText == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast. A layout whose top element is not a
      // ConstraintLayout throws ClassCastException here, after all fifteen lookups have succeeded.
      return new ExitAppFragmentBinding((ConstraintLayout) rootView, adAdvertiser, adCallToAction,
          adHeadline, adIcon, adMedia, adStars, adView, cancelButton, quitButton, musicIcon,
          musicBigIcon, adRateLayout, bottomLayout, exitMessageText, thankText);
    }
    // id still holds the value from the lookup that broke out, so the resource name in the message
    // matches the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

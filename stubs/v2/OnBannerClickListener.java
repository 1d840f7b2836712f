/*
 * Stand-in for the banner slider library's click listener (see u2.Banner).
 */
package v2;

public interface OnBannerClickListener {

    void onBannerClick(int position);
}

/*
 * Holds one intro page's texts and its raw Lottie resource id, fixed at construction, for
 * IntroPagerAdapter to bind.
 */
package intro;

/**
 * One intro page: its title, its text and the raw Lottie animation shown above them.
 */
public class IntroSlide {

    private final String title;
    private final String description;
    /**
     * A raw resource id, passed as it is to LottieAnimationView.setAnimation.
     */
    private final int animationRes;

    public IntroSlide(String title, String description, int animationRes) {
        this.title = title;
        this.description = description;
        this.animationRes = animationRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getAnimationRes() {
        return animationRes;
    }
}

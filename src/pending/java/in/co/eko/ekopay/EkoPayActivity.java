package in.co.eko.ekopay;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class EkoPayActivity extends pending.PendingScreen {
}

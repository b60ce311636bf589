package unnamed;

final class FontTagRunnable implements Runnable {
    final ViewFontApplier listener;
    private final int categoryId;

    FontTagRunnable(ViewFontApplier listener, int categoryId) {
        this.listener = listener;
        this.categoryId = categoryId;
    }

    @Override
    public final void run() {
    }
}

package com.tormedor.main.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an Adapter: the first cards lie on top of each other, each lower one moved
 * down by its stack gap and shrunk. The top card follows the finger; dragged past a third of the
 * view's width it flies off and the listeners hear onCardDismissed with its direction (removeCover
 * sends it off the same way without a drag). While dragging they hear onCardScrolled with the
 * progress (0..1) and direction (LEFT 1, RIGHT 2, UP 4, DOWN 8). A card moves only in the
 * directions its adapter and setSlipDirection both allow; a quick short throw also dismisses it
 * where the adapter allows fast dismissal.
 */
public class StackCardsView extends FrameLayout {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_UP = 4;
    public static final int SWIPE_DOWN = 8;
    public static final int SWIPE_ALL = 15;
    private static final int MAX_VISIBLE = 3;
    private static final float MAX_ROTATION = 8f;

    private Adapter adapter;
    private final List<StackCardsListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private View topCard;
    private float downX, downY;
    private boolean dragging;
    private int slipDirection = SWIPE_ALL;

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        refresh();
    }

    public void addStackCardsListener(StackCardsListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeStackCardsListener(StackCardsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Limits the directions (a mask of the SWIPE_ values) the top card may be dragged in.
     */
    public void setSlipDirection(int direction) {
        slipDirection = direction;
    }

    void refresh() {
        removeAllViews();
        topCard = null;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int h = (int) (adapter.getHorizontalMargin(i) * density);
            int v = (int) (adapter.getVerticalMargin(i) * density);
            lp.setMargins(h, v, h, v);
            addView(card, lp);
            card.setTranslationY(adapter.getStackGap(i) * density * i);
            card.setScaleX(1f - 0.05f * i);
            card.setScaleY(1f - 0.05f * i);
            if (i == 0) topCard = card;
        }
    }

    private boolean canDrag() {
        return topCard != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (Math.hypot(dx, dy) > touchSlop) {
                    // a sideways move that a pager inside the card can take is left to it
                    dragging = Math.abs(dy) >= Math.abs(dx) || !canScrollSideways(topCard, dx < 0 ? 1 : -1);
                }
                break;
        }
        return dragging;
    }

    private static boolean canScrollSideways(View v, int direction) {
        if (v.canScrollHorizontally(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScrollSideways(g.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) return false;
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!allowed(dx, dy)) {
                    dx = 0;
                    dy = 0;
                }
                topCard.setTranslationX(dx);
                topCard.setTranslationY(dy);
                topCard.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                for (StackCardsListener l : new ArrayList<>(listeners)) {
                    l.onCardScrolled(topCard, progress(dx, dy), direction(dx, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release(dx, dy, ev.getEventTime() - ev.getDownTime());
                break;
        }
        return true;
    }

    private float progress(float dx, float dy) {
        return Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1, getWidth() / 3f));
    }

    private static int direction(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        return dy < 0 ? SWIPE_UP : SWIPE_DOWN;
    }

    private boolean allowed(float dx, float dy) {
        return (direction(dx, dy) & slipDirection & adapter.getSwipeDirection(0)) != 0;
    }

    private void release(float dx, float dy, long duration) {
        final View card = topCard;
        boolean thrown = adapter.isFastDismissAllowed(0) && duration < 300 && progress(dx, dy) > 0.3f;
        if (!allowed(dx, dy) || (direction(dx, dy) & adapter.getDismissDirection(0)) == 0
                || (progress(dx, dy) < 1f && !thrown)) {
            card.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
            return;
        }
        fling(card, dx, dy, direction(dx, dy));
    }

    /**
     * Sends the top card away in the direction (one SWIPE_ value) as a full drag that way would:
     * the listeners hear onCardScrolled at progress 1, then onCardDismissed.
     */
    public void removeCover(int direction) {
        if (topCard == null) return;
        float d = Math.max(1, getWidth() / 3f);
        float dx = direction == SWIPE_LEFT ? -d : direction == SWIPE_RIGHT ? d : 0;
        float dy = direction == SWIPE_UP ? -d : direction == SWIPE_DOWN ? d : 0;
        for (StackCardsListener l : new ArrayList<>(listeners)) {
            l.onCardScrolled(topCard, 1f, direction);
        }
        fling(topCard, dx, dy, direction);
    }

    private void fling(final View card, float dx, float dy, final int direction) {
        float k = 2f * Math.max(getWidth(), getHeight()) / Math.max(1f, (float) Math.hypot(dx, dy));
        topCard = null;
        card.animate().translationX(dx * k).translationY(dy * k).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                for (StackCardsListener l : new ArrayList<>(listeners)) {
                    l.onCardDismissed(direction);
                }
                if (card.getParent() == StackCardsView.this) refresh();
            }
        }).start();
    }

    public interface StackCardsListener {
        void onCardDismissed(int direction);

        void onCardScrolled(View view, float progress, int direction);
    }

    /**
     * Supplies the cards, position 0 on top. Each adapter feeds one view.
     */
    public abstract static class Adapter {
        private StackCardsView view;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public abstract int getHorizontalMargin(int position);

        public abstract int getVerticalMargin(int position);

        public abstract boolean isEnabled(int position);

        public abstract int getStackGap(int position);

        /**
         * Directions (a mask of the SWIPE_ values) the card at this position may be dragged in, and
         * dismissed in.
         */
        public int getSwipeDirection(int position) {
            return SWIPE_ALL;
        }

        public int getDismissDirection(int position) {
            return SWIPE_ALL;
        }

        public boolean isFastDismissAllowed(int position) {
            return true;
        }

        public final void notifyDataSetChanged() {
            if (view != null) view.refresh();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }
}

/*
 * Lets a GridView's items be reordered by dragging them. enterEditMode marks a dragged position
 * and makes the grid take every touch. On each move over another cell, moveTo records where the
 * visible cells are drawn and then asks the adapter, which must implement GridReorderCallback, to
 * move the item. The next layoutChildren slides each cell, matched by item id, from its recorded
 * place to its new one. updateCells dims the dragged cell after every change. A drop ends the
 * drag, but edit mode stays on until exitEditMode.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GridView whose items are reordered by dragging. enterEditMode(position) picks the dragged cell;
 * each ACTION_MOVE over another cell moves the dragged item there through the adapter's
 * GridReorderCallback, and ACTION_UP or ACTION_CANCEL ends the drag and reports onDrop.
 */
public class DynamicGridViewCh extends GridView {

    public interface ItemDropListener {
        void onDrop();
    }

    public interface ItemDragListener {
        void onItemDragStart(int position);

        void onItemMoved(int oldPosition, int newPosition);
    }

    /**
     * Length of each slide animation, in milliseconds.
     */
    private static final long MOVE_DURATION = 300;
    private static final float DRAGGED_ALPHA = 0.5f;

    /** True while a swap animation runs; set by DragAnimatorListener. */
    boolean animating;

    private boolean editMode;
    /**
     * Adapter position of the dragged item. It follows the item as it moves, and it is
     * INVALID_POSITION when no drag is under way.
     */
    private int dragPosition = INVALID_POSITION;
    private ItemDropListener dropListener;
    private ItemDragListener dragListener;
    /** Item id to on-screen {left, top} of each visible cell before the last move. */
    private HashMap<Long, float[]> oldPositions;
    /**
     * Kept so that a new move can cancel a slide that is still running before it starts its own.
     */
    private AnimatorSet runningAnimation;

    public DynamicGridViewCh(Context context) {
        super(context);
    }

    public DynamicGridViewCh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridViewCh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDropListener(ItemDropListener listener) {
        this.dropListener = listener;
    }

    public void setOnDragListener(ItemDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Enters edit mode with the cell at position as the dragged one.
     */
    public void enterEditMode(int position) {
        // The position is not checked here; any moveTo is ignored while the adapter is not a
        // GridReorderCallback.
        editMode = true;
        dragPosition = position;
        if (getParent() != null) {
            // Stops a scrolling parent from taking the gesture over while the item is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        updateCells();
        if (dragListener != null) {
            dragListener.onItemDragStart(position);
        }
    }

    /**
     * Leaves edit mode and shows every cell normally.
     */
    public void exitEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        // Dropping any recorded positions means the next layout pass starts no slide.
        oldPositions = null;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        updateCells();
        invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Puts a cell back in place after an animation.
     */
    public void restoreView(View view) {
        if (view == null) {
            return;
        }
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setVisibility(View.VISIBLE);
    }

    private boolean isDragging() {
        // After a drop, editMode stays true but dragPosition is invalid, so touches go back to
        // normal grid handling.
        return editMode && dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging every event comes here rather than to the cells.
        if (isDragging()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over gaps or outside the cells, and
                // moveTo ignores that value.
                moveTo(pointToPosition((int) event.getX(), (int) event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the list clear its own pressed and touch state.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Clearing only the position ends the drag but leaves edit mode on; the drop
                // listener runs after the cells are shown undimmed.
                dragPosition = INVALID_POSITION;
                updateCells();
                if (dropListener != null) {
                    dropListener.onDrop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int target) {
        // Example: dragging position 2 over cell 5 calls moveItem(2, 5) and onItemMoved(2, 5),
        // then sets dragPosition to 5. Later moves within cell 5 then return here.
        if (target == INVALID_POSITION || target == dragPosition) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof GridReorderCallback)) {
            return;
        }
        GridReorderCallback callback = (GridReorderCallback) adapter;
        // A target the callback refuses leaves the dragged item where it is.
        if (!callback.canDrag(target)) {
            return;
        }
        // This has to run before moveItem, while the old layout is still on screen. Each cell's
        // translation is added so that a cell caught mid-slide is recorded where it is drawn.
        recordPositions();
        int from = dragPosition;
        callback.moveItem(from, target);
        if (dragListener != null) {
            dragListener.onItemMoved(from, target);
        }
        dragPosition = target;
        updateCells();
    }

    private void recordPositions() {
        oldPositions = new HashMap<Long, float[]>();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells are matched after the move by item id, so only ids that travel with their
            // items give each cell its own starting point.
            oldPositions.put(getItemIdAtPosition(first + i),
                    new float[]{child.getLeft() + child.getTranslationX(), child.getTop() + child.getTranslationY()});
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The map is cleared before animating so that a later layout pass does not replay the same
        // move.
        if (oldPositions != null) {
            HashMap<Long, float[]> positions = oldPositions;
            oldPositions = null;
            animateMoves(positions);
        }
        updateCells();
    }

    /**
     * Slides each cell from where it was before the move to its new place.
     */
    private void animateMoves(HashMap<Long, float[]> positions) {
        if (runningAnimation != null) {
            runningAnimation.cancel();
        }
        int first = getFirstVisiblePosition();
        List<Animator> animators = new ArrayList<Animator>();
        List<View> moved = new ArrayList<View>();
        View dragged = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] old = positions.get(getItemIdAtPosition(first + i));
            // The offset is reset first so that a recycled cell cannot keep an offset from an
            // earlier slide.
            child.setTranslationX(0);
            child.setTranslationY(0);
            if (old == null) {
                continue;
            }
            // Example: a cell that was drawn at left 0 and is now laid out at left 200 gets dx
            // -200. It starts drawn at its old place and slides to a translation of 0.
            float dx = old[0] - child.getLeft();
            float dy = old[1] - child.getTop();
            if (dx == 0 && dy == 0) {
                continue;
            }
            child.setTranslationX(dx);
            child.setTranslationY(dy);
            child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            animators.add(ObjectAnimator.ofFloat(child, View.TRANSLATION_X, dx, 0f));
            animators.add(ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, dy, 0f));
            moved.add(child);
            if (first + i == dragPosition) {
                dragged = child;
            }
        }
        // When no cell changed place, no animation starts.
        if (moved.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(MOVE_DURATION);
        // The listener gets the dragged cell if it moved, and otherwise the first moved cell. Each
        // moved cell, which was given a hardware layer above, also gets its own
        // LayerResetListener.
        set.addListener(new DragAnimatorListener(this, dragged != null ? dragged : moved.get(0)));
        for (View view : moved) {
            set.addListener(new LayerResetListener(this, view));
        }
        runningAnimation = set;
        set.start();
    }

    /**
     * Dims the dragged cell and shows the others normally.
     */
    private void updateCells() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter position first + i, which is why the first visible position is
            // added before comparing with dragPosition.
            getChildAt(i).setAlpha(isDragging() && first + i == dragPosition ? DRAGGED_ALPHA : 1f);
        }
    }
}

/*
 * Posted task that stops the fragment's frame animation and then shows the frame for the given
 * position.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

/**
 * 进度圈转动一会儿后停在当前时期的进度上
 */
class ProgressStepRunnable implements Runnable {

    private final HomePageFragment fragment;
    private final int position;

    ProgressStepRunnable(HomePageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.progressAnimation.stop();
        // Out-of-range positions are skipped. For example, with 10 frames, position 10 selects
        // nothing and the stopped frame stays.
        if (position < fragment.progressAnimation.getNumberOfFrames()) {
            fragment.progressAnimation.selectDrawable(position);
        }
    }
}

// Stand-in for Leonids (com.plattysoft.leonids): emits copies of a drawable from a view's centre
// over the activity's content, each moving with a random speed and angle, a constant
// acceleration and rotation, and fading out before its time to live ends.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup parent;
    private final Drawable drawable;
    private final int maxParticles;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeed;
    private float accelX, accelY;
    private float scaleMin = 1f, scaleMax = 1f;
    private long fadeOut;

    private static class Particle {
        float x0, y0, vx, vy, scale;
        long start;
    }

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Leonids animates the frames of an AnimationDrawable on each particle; this stub draws
        // the drawable still, on its current frame.
        drawable = activity.getResources().getDrawable(drawableResId);
        drawable.setBounds(-drawable.getIntrinsicWidth() / 2, -drawable.getIntrinsicHeight() / 2,
                drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        density = activity.getResources().getDisplayMetrics().density;
    }

    /** Speeds in dp per ms; angles in degrees, 0 pointing right and 90 down. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        angleMin = minAngle;
        angleMax = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** dp per ms squared, towards the given angle. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelX = (float) (acceleration * density * Math.cos(Math.toRadians(angle)));
        accelY = (float) (acceleration * density * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    public ParticleSystem setFadeOut(long millis) {
        fadeOut = millis;
        return this;
    }

    public void emit(View emitter, final int particlesPerSecond, final int emittingTime) {
        int[] from = new int[2], origin = new int[2];
        emitter.getLocationInWindow(from);
        parent.getLocationInWindow(origin);
        final float cx = from[0] - origin[0] + emitter.getWidth() / 2f;
        final float cy = from[1] - origin[1] + emitter.getHeight() / 2f;
        final List<Particle> live = new ArrayList<>();
        final long[] clock = new long[1];
        final View field = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle p : live) drawParticle(canvas, p, clock[0] - p.start);
            }
        };
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(emittingTime + timeToLive);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                long now = a.getCurrentPlayTime();
                while (now < emittingTime && emitted < now * particlesPerSecond / 1000 + 1) {
                    emitted++;
                    // Once maxParticles are alive, a particle that is due now is still counted in
                    // emitted but is never added, so it is lost for good. Leonids instead holds
                    // back emission until a dead particle frees a slot, then catches up.
                    if (live.size() < maxParticles) live.add(spawn(cx, cy, now));
                }
                for (Iterator<Particle> it = live.iterator(); it.hasNext(); ) {
                    if (now - it.next().start >= timeToLive) it.remove();
                }
                clock[0] = now;
                field.invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(field);
            }
        });
        anim.start();
    }

    private Particle spawn(float x, float y, long now) {
        Particle p = new Particle();
        double angle = Math.toRadians(angleMin + random.nextInt(Math.max(1, angleMax - angleMin + 1)));
        float speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density;
        p.x0 = x;
        p.y0 = y;
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
        p.start = now;
        return p;
    }

    private void drawParticle(Canvas canvas, Particle p, long t) {
        int alpha = fadeOut > 0 && t > timeToLive - fadeOut ? (int) (255 * (timeToLive - t) / fadeOut) : 255;
        drawable.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.save();
        canvas.translate(p.x0 + p.vx * t + accelX * t * t / 2, p.y0 + p.vy * t + accelY * t * t / 2);
        canvas.rotate(rotationSpeed * t / 1000f);
        canvas.scale(p.scale, p.scale);
        drawable.draw(canvas);
        canvas.restore();
    }
}

package com.privilin.hmcp.virtual.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.TextureView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual keyboard / xbox pad drawn over the video. It holds the layout JSON of the current
 * type (0 xbox, 1 keyboard), its transparency and the listener its key and stick values go to.
 * The layout is the key list of the layout JSON: each key has a name n, a type kT (3 direction
 * pad, 4 and 5 sticks, 6 and 7 direction keys, 8 to 10 mouse buttons, 11 and 12 wheel up and
 * down, the others buttons), a scale s, a position p (x and y fractions of the view, w and h
 * against a 1080-high view) and keys ks, each a label k and a code c. A direction key's keys are
 * up, down, left and right.
 */
public class HmVirtualTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private DataListener dataListener;
    private String layoutJson;
    private int virtualType;
    private boolean editMode;
    private final List<Key> keys = new ArrayList<>();
    /** The key each finger holds, by pointer id. */
    private final SparseArray<Key> held = new SparseArray<>();
    /** The xbox buttons held down (the codes of the xbox layout's buttons are button bits). */
    private int xboxButtons;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HmVirtualTextureView(PluginContext pluginContext) {
        super(pluginContext);
        setSurfaceTextureListener(this);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void enterEditModel(PluginContext pluginContext) { editMode = true; }

    public void loadVirtualData(String json, int type) {
        layoutJson = json;
        virtualType = type;
        keys.clear();
        held.clear();
        xboxButtons = 0;
        try {
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject key = array.getJSONObject(i);
                JSONObject p = key.getJSONObject("p");
                JSONArray ks = key.getJSONArray("ks");
                if (p == null || ks == null || ks.isEmpty()) {
                    LogUtils.e("HmVirtualTextureView", "key without position or keys skipped: " + key);
                    continue;
                }
                keys.add(new Key(key, p, ks));
            }
        } catch (RuntimeException e) {
            LogUtils.e("HmVirtualTextureView", "layout is not valid: " + e.getMessage());
        }
        draw();
    }

    public void setListener(DataListener dataListener) { this.dataListener = dataListener; }

    public void setTransparency(float alpha) { setAlpha(alpha); }

    public void setVirtualType(int type) { virtualType = type; }

    /** Touches on the overlay: while editing they move nothing to the game. */
    public void touchEvent(MotionEvent motionEvent) {
        if (editMode || dataListener == null || layoutJson == null || getVisibility() != VISIBLE) {
            return;
        }
        int action = motionEvent.getActionMasked();
        int index = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(index);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            for (Key key : keys) {
                if (!key.pressed && key.bounds(getWidth(), getHeight()).contains(motionEvent.getX(index), motionEvent.getY(index))) {
                    key.pressed = true;
                    key.lastX = motionEvent.getX(index);
                    key.lastY = motionEvent.getY(index);
                    held.put(pointerId, key);
                    press(key, 0, key.lastX, key.lastY);
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                Key key = held.get(motionEvent.getPointerId(i));
                if (key != null) {
                    press(key, 2, motionEvent.getX(i), motionEvent.getY(i));
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            while (held.size() > 0) {
                Key key = held.valueAt(0);
                held.removeAt(0);
                key.pressed = false;
                press(key, 1, key.lastX, key.lastY);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            Key key = held.get(pointerId);
            if (key != null) {
                held.remove(pointerId);
                key.pressed = false;
                press(key, 1, motionEvent.getX(index), motionEvent.getY(index));
            }
        }
        draw();
    }

    /** Hands one press (state 0 down, 1 up, 2 move) of a key to the listener as its type says. */
    private void press(Key key, int state, float x, float y) {
        int type = key.type;
        if (type >= 8 && type <= 10) {
            GSSDK.OneInputOPData.InputOP op = type == 8 ? GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT
                    : type == 9 ? GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT : GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_MIDDLE;
            dataListener.onReceiveMouseValue(state, (int) (x - key.lastX), (int) (y - key.lastY), op);
        } else if (type >= 3 && type <= 7) {
            RectF bounds = key.bounds(getWidth(), getHeight());
            float radius = bounds.width() / 2;
            float offsetX = state == 1 ? 0 : Math.max(-1, Math.min(1, (x - bounds.centerX()) / radius));
            float offsetY = state == 1 ? 0 : Math.max(-1, Math.min(1, (bounds.centerY() - y) / radius));
            if (type == 4 || type == 5) {
                dataListener.onReceiveStickRockerValue(offsetX, offsetY, type);
            } else {
                direction(key, directions(type, offsetX, offsetY));
            }
        } else if (state != 2) {
            for (int i = 0; i < key.codes.length; i++) {
                if (virtualType == 1) {
                    dataListener.onReceiveKeyboardBtnValue(key.codes[i], state, type);
                } else if ("LT".equals(key.labels[i]) || "L2".equals(key.labels[i]) || "RT".equals(key.labels[i]) || "R2".equals(key.labels[i])) {
                    dataListener.onReceiveLTRTValue(state, key.labels[i]);
                } else {
                    xboxButtons = state == 0 ? xboxButtons | key.codes[i] : xboxButtons & ~key.codes[i];
                    dataListener.onReceiveStickBtnValue(xboxButtons);
                }
            }
        }
        key.lastX = x;
        key.lastY = y;
    }

    /**
     * The directions of a stick offset as bits of the key's keys (1 up, 2 down, 4 left, 8 right):
     * a direction pad (type 3) keeps the larger axis, direction keys also take both near a
     * diagonal; none near the centre.
     */
    private static int directions(int type, float offsetX, float offsetY) {
        float ax = Math.abs(offsetX);
        float ay = Math.abs(offsetY);
        if (ax * ax + ay * ay < 0.04f) {
            return 0;
        }
        int bits = 0;
        if (ax >= ay || type != 3 && ax > ay * 0.41f) {
            bits |= offsetX > 0 ? 8 : 4;
        }
        if (ay > ax || type != 3 && ay > ax * 0.41f) {
            bits |= offsetY > 0 ? 1 : 2;
        }
        return bits;
    }

    /** Moves a direction key to new direction bits: the xbox pad sends its buttons, the keyboard the keys that change. */
    private void direction(Key key, int bits) {
        int changed = bits ^ key.directions;
        for (int i = 0; i < key.codes.length && i < 4; i++) {
            if ((changed & (1 << i)) == 0) {
                continue;
            }
            boolean down = (bits & (1 << i)) != 0;
            if (virtualType == 1) {
                dataListener.onReceiveKeyboardBtnValue(key.codes[i], down ? 0 : 1, key.type);
            } else {
                xboxButtons = down ? xboxButtons | key.codes[i] : xboxButtons & ~key.codes[i];
            }
        }
        if (virtualType != 1 && changed != 0) {
            dataListener.onReceiveStickBtnValue(xboxButtons);
        }
        key.directions = bits;
    }

    /** Draws each key as a circle with its name, brighter while pressed. */
    private void draw() {
        Canvas canvas = isAvailable() ? lockCanvas() : null;
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Key key : keys) {
            RectF bounds = key.bounds(getWidth(), getHeight());
            paint.setColor(key.pressed ? 0xC0FFFFFF : 0x80808080);
            canvas.drawOval(bounds, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(bounds.height() / 4);
            canvas.drawText(key.name, bounds.centerX(), bounds.centerY() + paint.getTextSize() / 3, paint);
        }
        unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) { draw(); }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { draw(); }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return true; }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    /** One key of the layout. */
    private static final class Key {
        final String name;
        final int type;
        final float x, y, w, h;
        final int[] codes;
        final String[] labels;
        boolean pressed;
        float lastX, lastY;
        int directions;

        Key(JSONObject key, JSONObject p, JSONArray ks) {
            type = key.getIntValue("kT");
            float scale = key.containsKey("s") ? key.getFloatValue("s") : 1;
            x = p.getFloatValue("x");
            y = p.getFloatValue("y");
            w = p.getFloatValue("w") * scale;
            h = p.getFloatValue("h") * scale;
            codes = new int[ks.size()];
            labels = new String[ks.size()];
            for (int i = 0; i < ks.size(); i++) {
                codes[i] = ks.getJSONObject(i).getIntValue("c");
                labels[i] = ks.getJSONObject(i).getString("k");
            }
            name = key.getString("n") != null ? key.getString("n") : labels[0];
        }

        RectF bounds(int width, int height) {
            float left = x * width;
            float top = y * height;
            return new RectF(left, top, left + w * height / 1080f, top + h * height / 1080f);
        }
    }

    public interface DataListener {
        void onReceiveMouseValue(int state, int moveOffsetX, int moveOffsetY, GSSDK.OneInputOPData.InputOP inputOp);
        void onReceiveStickRockerValue(float offsetX, float offsetY, int inputOP);
        void onReceiveKeyboardBtnValue(int keyCode, int actionType, int scanCode);
        void onReceiveLTRTValue(int offset, String LRKey);
        void onReceiveStickBtnValue(int value);
    }
}

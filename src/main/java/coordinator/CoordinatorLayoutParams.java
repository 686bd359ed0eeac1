/*
 * Layout parameters for CoordinatorLayout children. When inflated, it reads gravity, anchor,
 * keyline and inset attributes and, if a behavior class name is given, builds that Behavior by
 * reflection and attaches it to these params. Behavior constructors are cached per thread, keyed
 * by full class name. isBlockingType reports one of the two blocking flags.
 */
package coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.R;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.umeng.analytics.pro.A_2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public Behavior behavior;
    public boolean isAnchorLaidOut;
    public boolean isBlockingInteraction;
    public boolean isBlockingFling;
    public boolean isPreDrawRegistered;
    /**
     * Created in every constructor, including the copying ones, so it is never null.
     */
    public final Rect insetRect;
    public View dependencyView;
    /**
     * True whenever the behavior attribute is present, even when its value is empty and behavior
     * stays null.
     */
    public boolean hasBehavior = false;
    public int gravity = 0;
    public int anchorGravity = 0;
    /**
     * -1 when the attribute is absent, matching the -1 default used for anchorId.
     */
    public int keyline = -1;
    public int anchorId = -1;
    public int insetEdge = 0;
    public int dodgeInsetEdges = 0;
    public int insetLeft;
    public int insetTop;
    public View anchorView;

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.insetRect = new Rect();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorLayout_Layout);
        this.gravity = array.getInteger(R.styleable.CoordinatorLayout_Layout_android_layout_gravity, 0);
        this.anchorId = array.getResourceId(R.styleable.CoordinatorLayout_Layout_layout_anchor, -1);
        this.anchorGravity = array.getInteger(R.styleable.CoordinatorLayout_Layout_layout_anchorGravity, 0);
        this.keyline = array.getInteger(R.styleable.CoordinatorLayout_Layout_layout_keyline, -1);
        this.insetEdge = array.getInt(R.styleable.CoordinatorLayout_Layout_layout_insetEdge, 0);
        this.dodgeInsetEdges = array.getInt(R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges, 0);
        this.hasBehavior = array.hasValue(R.styleable.CoordinatorLayout_Layout_layout_behavior);
        if (this.hasBehavior) {
            String name = array.getString(R.styleable.CoordinatorLayout_Layout_layout_behavior);
            Behavior parsed;
            // An empty class name yields no behavior and raises no error.
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // 补全相对类名：以 "." 开头时加应用包名，无包名时加控件默认包名
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    String packageName = CoordinatorLayout.t;
                    if (!TextUtils.isEmpty(packageName)) {
                        name = packageName + "." + name;
                    }
                }
                try {
                    // 按类名缓存 Behavior 构造器
                    ThreadLocal constructors = CoordinatorLayout.v;
                    // The map lives in a ThreadLocal, so each thread fills its own cache the first
                    // time it sees a class name.
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(name);
                    if (constructor == null) {
                        // The class is loaded without running its static initializers, which run
                        // at newInstance. The constructor must accept the two arguments passed
                        // below, context and attrs.
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.u);
                        constructor.setAccessible(true);
                        map.put(name, constructor);
                    }
                    parsed = (Behavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any failure, from a missing class to a throwing constructor, becomes an
                    // unchecked exception naming the class.
                    throw new RuntimeException(A_2.g("Could not inflate Behavior subclass ", name), e);
                }
            }
            this.behavior = parsed;
        }

        array.recycle();

        // Called only after every attribute has been read, so the behavior sees fully populated
        // params.
        if (this.behavior != null) {
            this.behavior.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams source) {
        // Copies only the size and margin fields the superclass handles; behavior, gravity, anchor
        // and keyline keep their field defaults.
        super(source);
        this.insetRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.insetRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.insetRect = new Rect();
    }

    public CoordinatorLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        super(-2, -2);
        this.insetRect = new Rect();
    }

    public boolean isBlockingType(int toType) {
        // 0 selects the interaction flag and 1 the fling flag; any other type is never blocking.
        switch (toType) {
            case 0:
                return this.isBlockingInteraction;

            case 1:
                return this.isBlockingFling;
        }
        return false;
    }
}

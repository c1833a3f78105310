/*
 * Models one editable shape drawn over a view area: a circle, a two-point line, fixed polygons
 * laid out from fractions of the area, or a custom polygon of up to eight tapped vertices. A
 * caller first calls setGeometryType, which clears the state and allocates the point arrays, then
 * createGeometry to place the vertices. Touches are then sorted out with pointInside,
 * pointIsIntersection and isRotate, and edits go through changeGeometry, moveAllPoints, setScale
 * or rotateCenterOfGeometry. Most edits keep two arrays in step: mAllPoints holds the drawn
 * vertices and mOriginalPoints holds the same vertices with the rotation mAngle taken out, so a
 * rotation rebuilds the shape from the unrotated copy about the bounding-box center.
 * createGeometryPath turns the current vertices into a reused Path, and a stack of cloned
 * snapshots lets edits be undone.
 */
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形的信息
 *
 */
public class GeometryInfo {
    /**
     * Touch tolerance of the hit tests: the line, the vertices, the circle's edge and the rotate
     * handle.
     */
    private static final int RADIUS = 50;
    /**
     * Cap on custom vertices: addCustomAllPoints closes the shape when the count reaches it, and
     * createGeometry accepts a custom point array only up to this length.
     */
    public static final int MAX_CUSTOM_COUNT = 8;
    // 所有支持的图形
    public static final int GEOMETRY_NULL = 0; //最简单展示图形，没有进行初始化时
    public static final int GEOMETRY_CIRCULAR = 1; // 圆
    public static final int GEOMETRY_LINE = 2; // 线
    public static final int GEOMETRY_TRIANGLE = 3; //三角形
    public static final int GEOMETRY_RECTANGLE = 4; //矩形
    public static final int GEOMETRY_PENTAGON = 5; // 五边形
    public static final int GEOMETRY_L = 6; //L形
    public static final int GEOMETRY_AO = 8; // 凹多边形
    public static final int GEOMETRY_CUSTOM = 9;// 自定义图形
    public static final int GEOMETRY_TRAPEZOID = 10;// 四边形
    public static final int GEOMETRY_TRAPEZOID_SMALL = 11;// 四边形
    public static final int GEOMETRY_RECTANGLE_SMALL = 12; //矩形
    public static final int GEOMETRY_TRAPEZOID_NO_MATCH = 13;// 四边形
    /**
     * Extra gap, added to the icon width and vertex 0's distance from the center, that puts the
     * rotate handle outside the shape.
     */
    private static final int DISTANCE = 30; //显示旋转图内容到图形的距离
    /**
     * Starting value of mMinRadius, compared in setScale against the center's radius, which is
     * half the bounding-box diagonal.
     */
    private static final int MIN_RADIUS = 200; // 图形的最小半径

    /**
     * Starts as GEOMETRY_NULL, so the constructor's point arrays have length zero until
     * setGeometryType runs.
     */
    private int mGeometryType = 0; // 图形的类型
    /**
     * Gates several paths: findCenterPoints returns early while open, polygon hit tests fail while
     * open, and addCustomAllPoints only appends while open.
     */
    private boolean mIsClosed; // 是否有闭合

    /**
     * For closed polygons, the middle of the vertices' bounding box, with radius set to half its
     * diagonal; for a circle, createGeometry sets it to the middle of the area. findCenterPoints
     * writes into this object in place.
     */
    private GeometryPoints mCenterPoints; //图形的中心点
    /**
     * Rotate handle position; its radius field stores the handle's distance from the center, which
     * rotateCenterOfGeometry keeps while the handle follows the touch.
     */
    private GeometryPoints mOperationPoints; //旋转图标位置
    /**
     * The drawn, rotated vertices. For a circle, slot 0 holds the circle's center and radius.
     */
    private GeometryPoints[] mAllPoints; //所有点的信息
    /**
     * The vertices with mAngle taken out; rotateCenterOfGeometry builds mAllPoints from these, so
     * every edit that moves vertices must refresh them.
     */
    private GeometryPoints[] mOriginalPoints; //所有点原始信息
    /**
     * Vertex index chosen by pointIsIntersection; -1 means none, and changeGeometry ignores
     * negative indexes.
     */
    private int mCheckedPointsItem = -1; // 被点击点的序列
    /**
     * Created on first use and reset on every createGeometryPath call, so callers receive the same
     * Path object each time.
     */
    private Path mPath;
    /**
     * Undo stack of snapshots; the newest sits at the end and is taken first.
     */
    private List<OperationHistoryInfo> mOperationHistoryList;// 操作图形的历史信息
    /**
     * Number of slots in use, which can be below the arrays' length; custom shapes grow it one tap
     * at a time.
     */
    private int mAllPointsCount;
    /**
     * Unrotated angle of vertex 0 about the center, set by createOperationGeometry; subtracting it
     * from the handle's angle gives the rotation.
     */
    private float mOriginalAngle; // 原始画面旋转角度
    /**
     * Current rotation in degrees, kept within 0 to 360 by rotateCenterOfGeometry and applied on
     * top of mOriginalPoints.
     */
    private float mAngle = 0;
    private boolean isSupportRotate = false; //是否支持旋转
    /**
     * Added to the handle's distance from the center so the icon clears the shape.
     */
    private float mIconWidth;
    /**
     * Set to the area width by createGeometry; setScale stops growing once the center radius
     * passes it.
     */
    private float mMaxRadius; // 支持的最大半径
    private float mMinRadius = MIN_RADIUS; // 图形的半径不能再小
    /**
     * Area size passed to every checkLegality call; only the five-argument createGeometry sets it,
     * and it stays zero otherwise.
     */
    private int mAreaWidth;
    private int mAreaHeight;
    /**
     * Line shapes get a LineDirectionPath and all others an AreaDirectionPath, chosen in
     * setGeometryType.
     */
    private DirectionPath mDirectionPath; // 方向路径
    /**
     * Zero turns off direction building in createDirection.
     */
    private int mDirection = 0; //图像的方向箭头数量
    /**
     * The last factor given to setScale.
     */
    private float mScale; // 缩放倍数


    /**
     * Gives zero-length arrays, a zero center and an empty history so getters work before any type
     * is set; vertices can only be stored after setGeometryType sizes the arrays.
     */
    public GeometryInfo() {
        mAllPoints = new GeometryPoints[mGeometryType];
        mOriginalPoints = new GeometryPoints[mGeometryType];
        mCenterPoints = new GeometryPoints(0, 0, 0);
        mOperationHistoryList = new ArrayList<>();
    }

    /**
     * Clears the shape through reset, then sizes both point arrays to the type code and builds a
     * new center and a direction path for the type; mAllPointsCount is set to the code here and
     * lowered to the real vertex count by createGeometry. History, arrow count, icon width and
     * area size are kept.
     */
    public void setGeometryType(int type) {
        reset();
        mGeometryType = type;
        mAllPoints = new GeometryPoints[type];
        mAllPointsCount = type;
        mOriginalPoints = new GeometryPoints[type];
        mCenterPoints = new GeometryPoints(0, 0, 0);
        if (mGeometryType == GEOMETRY_LINE) {
            mDirectionPath = new LineDirectionPath();
        } else {
            mDirectionPath = new AreaDirectionPath();
        }
    }

    public int getGeometryType() {
        return mGeometryType;
    }

    public GeometryPoints getCenterPoints() {
        return mCenterPoints;
    }

    public void setCenterPoints(GeometryPoints points) {
        mCenterPoints = points;
    }

    public GeometryPoints[] getAllPoints() {
        return mAllPoints;
    }

    /**
     * 根据序列获取对象的点
     *
     * @param item
     * @return
     */
    public GeometryPoints getPoints(int item) {
        // Returns null for any index at or past the count, including unused slots of a larger
        // array.
        if (null != mAllPoints && item < mAllPointsCount) {
            return mAllPoints[item];
        }
        return null;
    }

    /**
     * 根据序列设置对象的点
     *
     * @param item
     * @param points
     */
    private void setPoints(int item, GeometryPoints points) {
        // The count must be set before this is called, otherwise the guard drops the point. Both
        // arrays get their own clone, so later edits to one do not show in the other or in the
        // caller's object; if cloning fails, the slot keeps its old value.
        if (null != mAllPoints && item < mAllPointsCount) {
            try {
                mAllPoints[item] = points.clone();
                mOriginalPoints[item] = points.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按照位移移动所有图形
     *
     * @param x
     * @param y
     */
    public void moveAllPoints(float x, float y) {
        // Shifts the drawn vertices and the unrotated copies by the same offset, clamping each
        // through checkLegality with the stored area size.
        for (GeometryPoints points : mAllPoints) {
            if (points != null) {
                points.x += x;
                points.y += y;
                points.checkLegality(mAreaWidth, mAreaHeight);
            }
        }
        for (GeometryPoints points : mOriginalPoints) {
            if (points != null) {
                points.x += x;
                points.y += y;
                points.checkLegality(mAreaWidth, mAreaHeight);
            }
        }
        // The center moves with the shape, and the copies are then rebuilt about it: each vertex
        // keeps its distance but has mAngle taken off its angle; for example 30 degrees with
        // mAngle 50 gives -20, wrapped to 340. Every slot below the count must be non-null here.
        findCenterPoints();
        for (int i = 0; i < mAllPointsCount; i++) {
            float oldAngle = (float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y);
            oldAngle = oldAngle - mAngle;
            if (oldAngle < 0) {
                oldAngle = 360 + oldAngle;
            }
            GeometryPoints originalPoint = GeometryUtils.getSameAngleDifferRadius(oldAngle, (float) Math.hypot(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y), mCenterPoints);
            mOriginalPoints[i] = originalPoint;
        }
        // Moves the rotate handle to match the new center, keeping the current rotation.
        createOperationGeometry(mAngle);
    }

    /**
     * 传入操作下标的点改后的新点
     *
     * @param points
     */
    public void changeGeometry(GeometryPoints points) {
        // Uses the vertex chosen by pointIsIntersection; with nothing chosen the index is -1 and
        // the call does nothing.
        changeGeometry(mCheckedPointsItem, points);
    }

    public void changeGeometry(int operationPoint, GeometryPoints newPoints) {
        // A negative index means no vertex is chosen, so nothing changes.
        if (operationPoint < 0) {
            return;
        }
        checkLegality();
        if (operationPoint < mAllPointsCount) {
            // For a circle the new point is a touch, not a vertex: the radius becomes its distance
            // from the stored center, in both arrays. For example, a touch 150 away from the
            // center sets radius 150.
            if (mGeometryType == GEOMETRY_CIRCULAR) {
                float distance = (float) Math.hypot(newPoints.x - mAllPoints[operationPoint].x, newPoints.y - mAllPoints[operationPoint].y);
                mAllPoints[operationPoint].radius = distance;
                mOriginalPoints[operationPoint].radius = distance;
            } else {
                // Stores the caller's object itself, not a clone, so later changes to it move the
                // vertex.
                mAllPoints[operationPoint] = newPoints;
            }
        }
        // 重新找寻中心
        findCenterPoints();
        for (int i = 0; i < mAllPointsCount; i++) {
            float oldAngle = (float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y);
            oldAngle = oldAngle - mAngle;
            if (oldAngle < 0) {
                oldAngle = 360 + oldAngle;
            }
            GeometryPoints originalPoint = GeometryUtils.getSameAngleDifferRadius(oldAngle, (float) Math.hypot(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y), mCenterPoints);
            mOriginalPoints[i] = originalPoint;
        }
        createOperationGeometry(mAngle);
    }

    /**
     * 添加多边形的点
     * 最多8个点，达到8自动闭合
     *
     * @param points
     */
    public boolean addCustomAllPoints(GeometryPoints points) {
        // Only an open custom shape accepts points; the point object is stored as given, not
        // cloned. With seven points stored, the eighth goes into slot 7 and raises the count to 8,
        // which closes the shape.
        if (mGeometryType == GEOMETRY_CUSTOM && !mIsClosed) {
            mAllPoints[mAllPointsCount] = points;
            mAllPointsCount += 1;
            if (mAllPointsCount >= MAX_CUSTOM_COUNT) {
                mIsClosed = true;
                isSupportRotate = true;
                // Places the center, the unrotated copies and the rotate handle of the closed shape.
                changeGeometry(mAllPointsCount - 1, points);
            }
            return true;
        }
        return false;
    }

    /**
     * 根据现有的图形数据生成单个图形的路径
     */
    public Path createGeometryPath() {
        // Returns null when no vertex exists, so callers must handle a missing path.
        if (mAllPointsCount <= 0) {
            return null;
        }
        if (null == mPath) {
            mPath = new Path();
        }
        mPath.reset();
        // Clamps every point to the area before drawing, so the path never leaves it.
        checkLegality();
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR:
                // 圆形
                mPath.addCircle(mAllPoints[0].x, mAllPoints[0].y, mAllPoints[0].radius, Path.Direction.CCW);
                break;
            case GEOMETRY_CUSTOM:
                // 多边形
                mPath.moveTo(mAllPoints[0].x, mAllPoints[0].y);
                for (int i = 1; i < mAllPointsCount; i++) {
                    if(mAllPoints[i]!=null){
                        mPath.lineTo(mAllPoints[i].x,mAllPoints[i].y);
                    }
                }
                if (mIsClosed) {
                    mPath.lineTo(mAllPoints[0].x, mAllPoints[0].y);
                    // A closed custom polygon gains rotate support once it is drawn.
                    isSupportRotate = true;
                }
                break;
            default:
                // 其他图形
                mPath.moveTo(mAllPoints[0].x, mAllPoints[0].y);
                // Counting down from the last index traces the outline 0, n-1, ..., 1, 0, the
                // reverse of the stored order.
                for (int i = mAllPointsCount - 1; i >= 0; i--) {
                    mPath.lineTo(mAllPoints[i].x, mAllPoints[i].y);
                }
                mPath.close();
                break;
        }
        // Closes the current contour for every shape type before the arrows are built.
        mPath.close();
        // Rebuilds the direction arrows from the same vertices each time the path is built.
        createDirection();
        return mPath;
    }

    private void checkLegality(){
        // Clamps every non-null point in both arrays to the stored area size; with no area stored,
        // both sizes passed are zero.
        for (GeometryPoints point : mAllPoints) {
            if (point != null) {
                point.checkLegality(mAreaWidth, mAreaHeight);
            }
        }
        for (GeometryPoints point : mOriginalPoints) {
            if (point != null) {
                point.checkLegality(mAreaWidth, mAreaHeight);
            }
        }

    }

    /**
     * 根据点击直接判断是否在图形内部
     *
     * @param touchPoint
     * @return
     */
    public boolean pointInside(GeometryPoints touchPoint) {
        // Circles and lines have their own tests; all other shapes count as hit only when closed
        // and the touch falls inside the outline, so an open custom polygon is never hit.
        boolean isInside = false;
        switch (mGeometryType) {
            case GEOMETRY_CIRCULAR:
                isInside = pointInCircular(touchPoint);
                break;
            case GEOMETRY_LINE:
                isInside = pointInLine(touchPoint);
                break;
            default:
                isInside = mIsClosed && pointInGeometry(touchPoint);
                break;
        }
        return isInside;
    }

    /**
     * 根据点击直接判断是否在圆内部
     *
     * @param touchPoint
     * @return
     */
    private boolean pointInCircular(GeometryPoints touchPoint) {
        // A touch hits when it lies within a stored radius of the point; a circle has a single
        // point, its center.
        for (int i = 0; i < mAllPointsCount; i++) {
            double distance = Math.hypot(touchPoint.x - mAllPoints[i].x, touchPoint.y - mAllPoints[i].y);
            if (distance <= mAllPoints[i].radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点击点是否在线上；
     *
     * @param touchPoint
     * @return
     */
    private boolean pointInLine(GeometryPoints touchPoint) {
        // Rejects touches more than RADIUS beyond both endpoints along one axis, that is, outside
        // the segment's bounding box grown by RADIUS on each side.
        if ((touchPoint.x - mAllPoints[0].x > RADIUS && touchPoint.x - mAllPoints[1].x > RADIUS)
                || (mAllPoints[0].x - touchPoint.x > RADIUS && mAllPoints[1].x - touchPoint.x > RADIUS)
                || (touchPoint.y - mAllPoints[0].y > RADIUS && touchPoint.y - mAllPoints[1].y > RADIUS)
                || (mAllPoints[0].y - touchPoint.y > RADIUS && mAllPoints[1].y - touchPoint.y > RADIUS)) {
            return false;
        }
        //存在与x轴或者y轴平行的一条线
        if (mAllPoints[1].x == mAllPoints[0].x && Math.abs(mAllPoints[0].x - touchPoint.x) < RADIUS) {
            return true;
        } else if (mAllPoints[1].y == mAllPoints[0].y && Math.abs(mAllPoints[0].y - touchPoint.y) < RADIUS) {
            return true;
        }
        //不存在，判断角度
        float angle1 = (float) GeometryUtils.getAngle((mAllPoints[1].x - mAllPoints[0].x), (mAllPoints[1].y - mAllPoints[0].y));
        float angle2 = (float) GeometryUtils.getAngle(touchPoint.x - mAllPoints[0].x, touchPoint.y - mAllPoints[0].y);
        if (Math.abs(angle1 - angle2) < 10) {
            return true;
        }
        return false;
    }

    /**
     * 判断点击点是否在封闭图形内部
     *
     * @param touchPoint
     * @return
     */
    private boolean pointInGeometry(GeometryPoints touchPoint) {
        // Counts the edges that a ray cast from the touch toward smaller y crosses; an odd count
        // means inside. For the square (0,0), (0,100), (100,100), (100,0) and a touch at (50,50),
        // only the edge at y 100 counts, so the result is inside.
        int intersectionPointNum = 0;// 交点个数
        double x;
        for (int i = 0; i < mAllPointsCount; i++) {
            double k = 0;
            int nextNode = i + 1;
            if (nextNode >= mAllPointsCount) {
                nextNode = 0;
            }
            // 边线的斜率
            if (mAllPoints[nextNode].x != mAllPoints[i].x) {
                k = (mAllPoints[nextNode].y - mAllPoints[i].y) / (mAllPoints[nextNode].x - mAllPoints[i].x); // 斜率存在时
            }

            // 判断touchPoint的x坐标是否在边线的x范围内，并且touchPoint的y坐标小于边线在该处的y坐标
            boolean cutAvg = (mAllPoints[i].x <= touchPoint.x && touchPoint.x < mAllPoints[nextNode].x);
            boolean cutAvgys = (mAllPoints[nextNode].x <= touchPoint.x && touchPoint.x < mAllPoints[i].x);
            // Y value of the edge's line at the touch's x; the edge counts only if it lies beyond
            // the touch in y.
            x = k * (touchPoint.x - mAllPoints[i].x) + mAllPoints[i].y;
            boolean pointAvg = (touchPoint.y < x);

            if ((cutAvg || cutAvgys) && pointAvg) {
                intersectionPointNum++;
            }
        }
        return (intersectionPointNum % 2 != 0);
    }

    /**
     * 判断点是否在交点上
     *
     * @param touchPoint
     * @return
     */
    public boolean pointIsIntersection(GeometryPoints touchPoint) {
        if (null == touchPoint) {
            return false;
        }
        // A circle's edge is hit when the touch lies within RADIUS of its outline, inside or
        // outside; for radius 200, a touch 230 away passes because 30 is at most 50. This branch
        // leaves the chosen vertex unchanged.
        if (mGeometryType == GEOMETRY_CIRCULAR) {
            double distance = Math.hypot(touchPoint.x - mAllPoints[0].x, touchPoint.y - mAllPoints[0].y);
            if (Math.abs(distance - mAllPoints[0].radius) <= RADIUS) {
                return true;
            }
        } else {
            // When no vertex is near, mCheckedPointsItem keeps its earlier value.
            for (int i = 0; i < mAllPointsCount; i++) {
                if (mAllPoints[i] == null) {
                    return false;
                }
                double distance = Math.hypot(touchPoint.x - mAllPoints[i].x, touchPoint.y - mAllPoints[i].y);
                // Sets the selected vertex used by changeGeometry(GeometryPoints). The first
                // vertex within RADIUS wins, and a null slot ends the search with false.
                if (distance <= RADIUS) {
                    mCheckedPointsItem = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化图形点
     *
     * @param points
     * @param areaWidth  点选中区域的宽度
     * @param areaHeight 点选中区域的高度
     */
    public void createGeometry(GeometryPoints[] points, int areaWidth, int areaHeight) {
        // Set when the caller's array has the length the type needs; the copy at the end then uses
        // it instead of the default layout.
        boolean isHaveInfo = false;
        // The growth limit for setScale comes from the area width.
        mMaxRadius = areaWidth;
        if (mGeometryType == GEOMETRY_LINE) {
            // The count has to be set before setPoints, whose guard rejects indexes at or past it;
            // every branch below keeps this order.
            mAllPointsCount = 2;
            if (null != points && points.length == 2) {
                isHaveInfo = true;
            } else {
                // Default line from the upper right to the lower left quarter points; for an 800
                // by 600 area, from (600,150) to (200,450). Integer division truncates these
                // coordinates.
                setPoints(0, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 4));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 3 / 4));
            }
            isSupportRotate = false;
        } else if (mGeometryType == GEOMETRY_TRIANGLE) {
            mAllPointsCount = 3;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 3) {
                isHaveInfo = true;
            } else {
                // Three vertices at angles 0, 240 and 120 around the area middle, a third of the
                // height from it, so they are 120 degrees apart.
                setPoints(0, GeometryUtils.getSameAngleDifferRadius(0, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(1, GeometryUtils.getSameAngleDifferRadius(240, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(2, GeometryUtils.getSameAngleDifferRadius(120, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
            }
            isSupportRotate = true;
        } else if (mGeometryType == GEOMETRY_CIRCULAR) {
            mAllPointsCount = 1;
            mIsClosed = true;
            // A circle's center is the area middle and its default radius is a quarter of the
            // height; findCenterPoints leaves circles alone, so only this sets the center.
            mCenterPoints.x = areaWidth / 2;
            mCenterPoints.y = areaHeight / 2;
            if (null != points && points.length == 1) {
                isHaveInfo = true;
            } else {
                setPoints(0, new GeometryPoints(areaWidth / 2, areaHeight / 2, areaHeight / 4));
            }
            isSupportRotate = false;
        } else if (mGeometryType == GEOMETRY_RECTANGLE) {
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                // Default rectangle over the middle half of the area; for 800 by 600 the corners
                // are (200,150), (200,450), (600,450) and (600,150).
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 4));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 3 / 4));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 3 / 4));
                setPoints(3, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_PENTAGON) {
            mAllPointsCount = 5;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 5) {
                isHaveInfo = true;
            } else {
                // Five vertices 72 degrees apart around the area middle, a third of the height
                // from it.
                setPoints(0, GeometryUtils.getSameAngleDifferRadius(0, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(1, GeometryUtils.getSameAngleDifferRadius(288, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(2, GeometryUtils.getSameAngleDifferRadius(216, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(3, GeometryUtils.getSameAngleDifferRadius(144, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(4, GeometryUtils.getSameAngleDifferRadius(72, areaHeight / 3, new GeometryPoints(areaWidth / 2, areaHeight / 2)));
            }
        } else if (mGeometryType == GEOMETRY_L) {
            mAllPointsCount = 6;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 6) {
                isHaveInfo = true;
            } else {
                // Default L outline in six corners, the square of the middle half with its upper
                // right quarter cut away.
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 4));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 3 / 4));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 3 / 4));
                setPoints(3, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 2));
                setPoints(4, new GeometryPoints(areaWidth / 2, areaHeight / 2));
                setPoints(5, new GeometryPoints(areaWidth / 2, areaHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_AO) {
            mAllPointsCount = 8;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 8) {
                isHaveInfo = true;
            } else {
                // Default outline with eight corners; vertices 3 to 6 cut a notch into the right
                // side.
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 5));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 4 / 5));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 4 / 5));
                setPoints(3, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 3 / 5));
                setPoints(4, new GeometryPoints(areaWidth / 2, areaHeight * 3 / 5));
                setPoints(5, new GeometryPoints(areaWidth / 2, areaHeight * 2 / 5));
                setPoints(6, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 2 / 5));
                setPoints(7, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 5));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID) {
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                setPoints(0, new GeometryPoints(areaWidth / 3, areaHeight / 5));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 4 / 5));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 4 / 5));
                setPoints(3, new GeometryPoints(areaWidth * 2 / 3, areaHeight * 1 / 5));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID_SMALL) {
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                setPoints(0, new GeometryPoints(areaWidth / 3, areaHeight * 2 / 5));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight * 4 / 5));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 4 / 5));
                setPoints(3, new GeometryPoints(areaWidth * 2 / 3, areaHeight * 2 / 5));
            }
        } else if (mGeometryType == GEOMETRY_RECTANGLE_SMALL) {
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 4));
                setPoints(1, new GeometryPoints(areaWidth / 4, areaHeight / 2));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 2));
                setPoints(3, new GeometryPoints(areaWidth * 3 / 4, areaHeight / 4));
            }
        } else if (mGeometryType == GEOMETRY_TRAPEZOID_NO_MATCH) {
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if (null != points && points.length == 4) {
                isHaveInfo = true;
            } else {
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 5));
                setPoints(1, new GeometryPoints(areaWidth * 7 / 24, areaHeight * 4 / 5));
                setPoints(2, new GeometryPoints(areaWidth * 3 / 4, areaHeight * 4 / 5));
                setPoints(3, new GeometryPoints(areaWidth * 2 / 3, areaHeight * 1 / 5));
            }
        } else {
            // Covers custom shapes and any type not matched above. A given array of one to eight
            // points makes a closed, rotatable shape; without one, a single start point gives an
            // open shape that addCustomAllPoints then extends.
            if (null != points && points.length >= 1 && points.length <= MAX_CUSTOM_COUNT) {
                mAllPointsCount = points.length;
                mIsClosed = true;
                isSupportRotate = true;
                isHaveInfo = true;
            } else {
                mAllPointsCount = 1;
                mIsClosed = false;
                isSupportRotate = false;
                setPoints(0, new GeometryPoints(areaWidth / 4, areaHeight / 4));
            }
        }
        if (isHaveInfo) {
            // Copies through setPoints, so each stored point is a clone of the caller's.
            for (int i = 0; i < points.length; i++) {
                setPoints(i, points[i]);
            }
        }
        // Finds the center from the new vertices, then places the handle with no rotation.
        findCenterPoints();
        createOperationGeometry(0);
    }

    /**
     * 创建基础图形
     *
     * @param width
     * @param height
     */
    public void createGeometry(int width, int height) {
        createGeometry(null, width, height);
    }

    /**
     * 创建基础图形
     *
     * @param width
     * @param height
     * @param iconWidth
     */
    public void createGeometry(int width, int height, int iconWidth, int iconHeight) {
        // Sets mIconWidth only after createGeometry has placed the handle, so that placement uses
        // the earlier value; it takes effect the next time the handle is placed. This overload
        // leaves the area size unchanged.
        createGeometry(width, height);
        mIconWidth = iconWidth;
    }

    /**
     * 创建基础图形
     *
     * @param points
     * @param width
     * @param height
     * @param iconWidth
     */
    public void createGeometry(GeometryPoints[] points, int width, int height, int iconWidth, int iconHeight) {
        // Area size and icon width are stored after the vertices are placed; later clamping and
        // handle placement use them.
        createGeometry(points, width, height);
        mIconWidth = iconWidth;
        mAreaWidth = width;
        mAreaHeight = height;
    }

    /**
     * 创建图形方向路线
     */
    private void createDirection() {
        // No arrows are built while the arrow count is zero.
        if (mDirection == 0) {
            return;
        }
        if (mDirectionPath != null) {
            mDirectionPath.createDirection(mAllPointsCount, mAllPoints, mDirection);
        }
    }

    /**
     * 创建操作信息
     * 点到原点的距离和原点偏差的角度保持不变，旋转后角度以中心点发生变化
     */
    private void createOperationGeometry(float angle) {
        if (isSupportRotate) {
            // Handle distance is vertex 0's unrotated distance from the center plus the icon width
            // plus DISTANCE; with 200, 40 and 30 it is 270.
            float radius = (float) (Math.hypot(mOriginalPoints[0].x - mCenterPoints.x, mOriginalPoints[0].y - mCenterPoints.y) + mIconWidth + DISTANCE);
            mOriginalAngle = (float) GeometryUtils.getAngle(mOriginalPoints[0].x - mCenterPoints.x, mOriginalPoints[0].y - mCenterPoints.y);
            // Puts the handle on the ray through unrotated vertex 0, turned by the given angle and
            // wrapped below 360.
            GeometryPoints points = GeometryUtils.getSameAngleDifferRadius((mOriginalAngle + angle) % 360, radius, mCenterPoints);
            if (mOperationPoints == null) {
                mOperationPoints = new GeometryPoints(points.x, points.y, radius);
            } else {
                // Updates the existing object in place, so a handle returned earlier by
                // getOperationPoints follows the change.
                mOperationPoints.x = points.x;
                mOperationPoints.y = points.y;
                mOperationPoints.radius = radius;
            }
        }
    }

    public int getPointsCount() {
        return mAllPointsCount;
    }

    /**
     * 设置是否闭合
     *
     * @param isClosed
     */
    public void setClosed(boolean isClosed) {
        mIsClosed = isClosed;
        // For custom shapes rotate support is turned on whatever value is passed.
        if (mGeometryType == GEOMETRY_CUSTOM) {
            isSupportRotate = true;
        }
    }

    /**
     * 返回是否闭合
     *
     * @return
     */
    public boolean isClosed() {
        return mIsClosed;
    }


    /**
     * 重置所有图形信息
     */
    private void reset() {
        // Clears the shape state and leaves the center and arrays null; setGeometryType rebuilds
        // them right after. Arrow count, history, area size and icon width survive.
        mIsClosed = false;
        mCenterPoints = null;
        mOperationPoints = null;
        mOriginalPoints = null;
        mAllPoints = null;
        mAllPointsCount = 0;
        mPath = null;
        mCheckedPointsItem = -1;
        mOriginalAngle = 0;
        mAngle = 0;
        isSupportRotate = false;
    }

    /**
     * 是否选择了第一个点
     *
     * @return
     */
    public boolean isSelectedFirstItem() {
        // True only after pointIsIntersection has chosen vertex 0.
        return mCheckedPointsItem == 0;
    }

    /**
     * 是否是点击了选择旋转图标
     *
     * @param points
     * @return
     */
    public boolean isRotate(GeometryPoints points) {
        if (isSupportRotate) {
            // Needs mOperationPoints, which createOperationGeometry sets once rotation is
            // supported. Touches within RADIUS of the handle count.
            double distance = Math.hypot(points.x - mOperationPoints.x, points.y - mOperationPoints.y);
            if (distance <= RADIUS) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isSupportRotate() {
        return isSupportRotate;
    }

    public void setSupportRotate(boolean isSupportRotate) {
        this.isSupportRotate = isSupportRotate;
    }

    /**
     * 触摸以其中心点为旋转中心旋转图形
     *
     * @param points
     */
    public void rotateCenterOfGeometry(GeometryPoints points) {
        // Keeps the handle at its current distance from the center but moves it onto the ray
        // toward the touch; the touch's distance is the divisor, so it must be away from the
        // center.
        float operationToCenter = (float) Math.hypot(mOperationPoints.x - mCenterPoints.x, mOperationPoints.y - mCenterPoints.y);
        float touchToCenter = (float) Math.hypot(points.x - mCenterPoints.x, points.y - mCenterPoints.y);
        mOperationPoints.x = (points.x - mCenterPoints.x) * operationToCenter / touchToCenter + mCenterPoints.x;
        mOperationPoints.y = (points.y - mCenterPoints.y) * operationToCenter / touchToCenter + mCenterPoints.y;
        float dx = mOperationPoints.x - mCenterPoints.x;
        float dy = mOperationPoints.y - mCenterPoints.y;
        // Rotation is the handle's angle minus the unrotated angle of vertex 0, wrapped to 0 to
        // 360; a handle moved from 90 to 120 degrees gives 30.
        mAngle = ((float) GeometryUtils.getAngle(dx, dy) - mOriginalAngle + 360) % 360;
        for (int i = 0; i < mAllPointsCount; i++) {
            System.out.println("----x:" + mOriginalPoints[i].x + "y:" + mOriginalPoints[i].y);
            System.out.println("----x2:" + mAllPoints[i].x + "y2:" + mAllPoints[i].y);
            // Each vertex is rebuilt from its unrotated copy, so repeated drags do not add up
            // rounding error; for mAngle 30, a copy at 200 degrees lands at 230 with its distance
            // kept.
            dx = mOriginalPoints[i].x - mCenterPoints.x;
            dy = mOriginalPoints[i].y - mCenterPoints.y;
            // A vertex on the center has no angle, so it stays where it is.
            if (dx == 0 && dy == 0) {
                continue;
            }
            float oldAngle = (float) GeometryUtils.getAngle(dx, dy);
            float totalAngle = (oldAngle + mAngle) % 360;
            float radius = (float) Math.hypot(mOriginalPoints[i].x - mCenterPoints.x, mOriginalPoints[i].y - mCenterPoints.y);
            System.out.println("angle:" + mAngle + "oldAngle:" + oldAngle + "totalAngel:" + totalAngle);
            GeometryPoints rotatedPoints = GeometryUtils.getSameAngleDifferRadius(totalAngle, radius, mCenterPoints);
            mAllPoints[i].x = rotatedPoints.x;
            mAllPoints[i].y = rotatedPoints.y;
        }
    }

    /**
     * 以触摸点为中心点旋转图形
     *
     * @param points
     * @param angle
     */
    public void rotateCenterOfPoints(GeometryPoints points, float angle) {
        // Rotates about the given point using each unrotated copy's angle around it plus the given
        // angle, but each current vertex's distance; new point objects replace the vertices, and
        // the copies and the center are left unchanged.
        for (int i = 0; i < mAllPointsCount; i++) {
            float originalAngle = (float) GeometryUtils.getAngle(mOriginalPoints[i].x - points.x, mOriginalPoints[i].y - points.y);
            mAllPoints[i] = GeometryUtils.getSameAngleDifferRadius((originalAngle + angle) % 360, (float) Math.hypot(mAllPoints[i].x - points.x, mAllPoints[i].y - points.y), points);
        }
    }

    /**
     * 计算并重置图形中心点位置
     */
    private void findCenterPoints() {
        float[] point = new float[4];
        // Circles and lines keep their center, and an open custom shape is not measured; only
        // closed polygons get here.
        if (mGeometryType == GEOMETRY_CIRCULAR || mGeometryType == GEOMETRY_LINE || !mIsClosed) {
            return;
        }
        // Tracks min x, min y, max x and max y, starting from vertex 0; the scan stops at the
        // first empty slot.
        point[0] = mAllPoints[0].x;
        point[1] = mAllPoints[0].y;
        point[2] = mAllPoints[0].x;
        point[3] = mAllPoints[0].y;
        for (GeometryPoints vertex : mAllPoints) {
            if (vertex == null) {
                break;
            }
            if (point[0] > vertex.x) {
                point[0] = vertex.x;
            }
            if (point[1] > vertex.y) {
                point[1] = vertex.y;
            }
            if (point[2] < vertex.x) {
                point[2] = vertex.x;
            }
            if (point[3] < vertex.y) {
                point[3] = vertex.y;
            }
        }
        // Center is the box middle and radius half its diagonal; for a box from (200,150) to
        // (600,450) that is (400,300) with radius 250.
        mCenterPoints.x = (point[0] + point[2]) / 2;
        mCenterPoints.y = (point[1] + point[3]) / 2;
        mCenterPoints.radius = (float) Math.hypot((point[0] - point[2]) / 2, (point[1] - point[3]) / 2);
    }

    public GeometryPoints getOperationPoints() {
        if (mOperationPoints == null) {
            // With no handle yet, a fresh zero point is returned and not stored, so changes to it
            // are lost.
            return new GeometryPoints(0, 0, 0);
        }
        return mOperationPoints;
    }

    /**
     * 设置图像的方向箭头数量
     *
     * @param direction
     * @return
     */
    public boolean setDirection(int direction) {
        // Always returns true; the new count is used when the path is next built.
        mDirection = direction;
        return true;
    }

    public boolean setScale(float s) {
        // Null, line and circle shapes cannot be scaled and return false.
        if (mGeometryType == GEOMETRY_NULL || mGeometryType == GEOMETRY_LINE || mGeometryType == GEOMETRY_CIRCULAR) {
            return false;
        }
        // Each factor applies to the current size, so one over 1 grows and one under 1 shrinks.
        // Growth stops once the center radius exceeds mMaxRadius; shrinking stops once it falls
        // under mMinRadius.
        if (1 < s && mCenterPoints.radius > mMaxRadius) {
            return false;
        } else if (1 > s && mCenterPoints.radius < mMinRadius) {
            return false;
        }
        mScale = s;
        System.out.println("scale:" + s + "radius:" + mCenterPoints.radius);
        for (int i = 0; i < mAllPointsCount; i++) {
            float radius = (float) Math.hypot(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y);
            float angle = (float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x, mAllPoints[i].y - mCenterPoints.y);
            // Distances grow by the square root of the factor, so the factor works on area: 4
            // doubles every distance. Each unrotated copy is rebuilt with mAngle taken out so
            // later rotation stays in step.
            radius *= Math.sqrt(s);
            mAllPoints[i] = GeometryUtils.getSameAngleDifferRadius(angle, radius, mCenterPoints);
            mOriginalPoints[i] = GeometryUtils.getSameAngleDifferRadius((angle - mAngle + 360) % 360, radius, mCenterPoints);
        }
        // The center radius follows the same factor, so the limits above use the new size on the
        // next call; 250 with a factor of 1.21 becomes 275.
        mCenterPoints.radius *= Math.sqrt(s);
        createOperationGeometry(mAngle);
        return true;

    }

    /**
     * 获取所有有效的点
     *
     * @return
     */
    public List<GeometryPoints> getAllPoint() {
        List<GeometryPoints> points = new ArrayList<>();
        // Scans the whole array rather than the count, clamping each point in place; the list
        // holds the stored objects, not copies.
        for (int i = 0; i < mAllPoints.length; i++) {
            if (null != mAllPoints[i]) {
                mAllPoints[i].checkLegality(mAreaWidth, mAreaHeight);
                points.add(mAllPoints[i]);
            }
        }
        return points;
    }

    public int getDirection() {
        return mDirection;
    }

    public Path getDirectionPath() {
        // Null until setGeometryType has chosen a direction path.
        return mDirectionPath != null ? mDirectionPath.getDirectionPath() : null;
    }

    /**
     * 清除之前的操作记录
     *
     * @param points
     */
    public void clearOperationHistory(GeometryPoints[] points) {
        // Empties the undo stack; the point array passed in is not read.
        if (mOperationHistoryList != null) {
            mOperationHistoryList.clear();
        }
    }

    /**
     * 添加新的操作点的记录
     *
     * @return
     */
    public boolean addOperationPointsToHistory() {
        // Refuses to record when the count is zero or larger than the array.
        if (mAllPoints == null || mAllPoints.length < mAllPointsCount || mAllPointsCount <= 0) {
            return false;
        }
        if (mOperationHistoryList != null) {
            OperationHistoryInfo info = new OperationHistoryInfo();
            GeometryPoints[] addpoints = new GeometryPoints[mAllPointsCount];
            for (int i = 0; i < mAllPointsCount; i++) {
                try {
                    // Any empty slot in use aborts the snapshot, and nothing is added to the
                    // history.
                    if (mAllPoints[i] == null) {
                        return false;
                    } else {
                        // The snapshot holds clones, so later edits to the live vertices do not
                        // change it; a failed clone leaves that slot null.
                        addpoints[i] = mAllPoints[i].clone();
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            info.setOperationPoints(addpoints);
            info.setDirection(mDirection);
            info.setPointsCount(mAllPointsCount);
            info.setGeometryType(mGeometryType);
            // Along with the points, the arrow count, vertex count and type are stored so undo can
            // restore all four.
            mOperationHistoryList.add(info);
            return true;
        }
        return false;
    }

    /**
     * 放弃之前的操作
     *
     * @return
     */
    public boolean retreatToPreviousOperationPoints() {
        if (mOperationHistoryList != null) {
            // Takes the newest snapshot, so edits are undone last-in, first-out.
            int position = mOperationHistoryList.size() - 1;
            if (position >= 0) {
                OperationHistoryInfo info = mOperationHistoryList.get(position);
                if (info != null) {
                    GeometryPoints[] points = info.getOperationPoints();
                    if (points != null) {
                        // Both arrays start as shallow copies of the snapshot array;
                        // createGeometry below clones each point again into both when the array
                        // length fits the type.
                        mAllPoints = points.clone();
                        mOriginalPoints = points.clone();
                        mAllPointsCount = info.getPointsCount();
                        // The snapshot leaves the stack before the shape is rebuilt.
                        mOperationHistoryList.remove(info);
                        mDirection = info.getDirection();
                        // The type the shape had when it was saved.
                        mGeometryType = info.getGeometryType();

                        // Rebuilds the shape from the restored points with the stored area size,
                        // which also finds the center and places the handle at angle 0.
                        createGeometry(mAllPoints, mAreaWidth, mAreaHeight);
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 判断是否有操作记录可以进行回退
     *
     * @return
     */
    public boolean hasOperationHistoryPoints() {
        // True while at least one snapshot waits on the undo stack.
        if (mOperationHistoryList != null) {
            return !mOperationHistoryList.isEmpty();
        }
        return false;
    }
}

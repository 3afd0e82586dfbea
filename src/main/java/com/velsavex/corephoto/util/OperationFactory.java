/*
 * Builds ordered lists of CurveMeta objects from two catalogues: effects in groups 1 to 10 and
 * stages in groups 1 to 6. Each group is filled by a switch that creates a fixed sequence of
 * classes. createStages and createEffects walk the groups from 1 up to a requested count and join
 * each group's list, so a higher count gives a list that starts with the same classes as a lower
 * count. Only stages are post-processed: after a stage group is built, each object is cast to
 * CurveAdjuster and ShapeCallback and is given its position within the group and the group number.
 * Each call creates new instances, so calls share no state.
 */
package com.velsavex.corephoto.util;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.curve.shape.CurveAdjuster;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.EightCellLayoutF;
import com.velsavex.corephoto.collage.layout.FivePartLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutAA;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutAB;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutAC;
import com.velsavex.corephoto.collage.layout.FivePartLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutF;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutG;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutH;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutI;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutJ;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutK;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutL;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutM;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutN;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutO;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutP;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutQ;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutR;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutS;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutT;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutU;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutV;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutW;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutX;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutY;
import com.velsavex.corephoto.gl.curve.shape.layout.FivePartLayoutZ;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.FourCellLayoutF;
import com.velsavex.corephoto.gl.curve.shape.layout.NineCellLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.NineCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.NineCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.NineCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.NineCellLayoutE;
import com.velsavex.corephoto.collage.layout.QuadLayoutA;
import com.velsavex.corephoto.collage.layout.QuadLayoutB;
import com.velsavex.corephoto.collage.layout.QuadLayoutC;
import com.velsavex.corephoto.collage.layout.QuadLayoutD;
import com.velsavex.corephoto.collage.layout.QuadLayoutE;
import com.velsavex.corephoto.collage.layout.QuadLayoutF;
import com.velsavex.corephoto.collage.layout.QuadLayoutG;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.SevenCellLayoutF;
import com.velsavex.corephoto.collage.layout.SingleCellLayout;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutA;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutF;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutG;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutH;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutI;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutJ;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutK;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutL;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutM;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutN;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutO;
import com.velsavex.corephoto.gl.curve.shape.layout.SixCellLayoutP;
import com.velsavex.corephoto.collage.layout.TenCellLayoutA;
import com.velsavex.corephoto.collage.layout.TenCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.TenCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.TenCellLayoutD;
import com.velsavex.corephoto.collage.layout.ThreeCellLayoutA;
import com.velsavex.corephoto.collage.layout.ThreeCellLayoutB;
import com.velsavex.corephoto.gl.curve.shape.layout.ThreeCellLayoutC;
import com.velsavex.corephoto.gl.curve.shape.layout.ThreeCellLayoutD;
import com.velsavex.corephoto.gl.curve.shape.layout.ThreeCellLayoutE;
import com.velsavex.corephoto.gl.curve.shape.layout.ThreeCellLayoutF;
import com.velsavex.corephoto.collage.layout.ThreeCellStrips;
import com.velsavex.corephoto.collage.layout.ThreeCellStripsAlt;
import com.velsavex.corephoto.collage.layout.TwoCellSideBySide;
import com.velsavex.corephoto.collage.layout.TwoCellSplit20;
import com.velsavex.corephoto.collage.layout.TwoCellSplit30;
import com.velsavex.corephoto.collage.layout.TwoCellSplit70;
import com.velsavex.corephoto.collage.layout.TwoCellSplit80;
import com.velsavex.corephoto.collage.layout.TwoCellStackedHalf;
import com.velsavex.corephoto.shapes.ArcQuarterCurve;
import com.velsavex.corephoto.shapes.ArcQuarterMirrorCurve;
import com.velsavex.corephoto.shapes.ArcSectorCurve;
import com.velsavex.corephoto.shapes.ArcSectorMirrorCurve;
import com.velsavex.corephoto.shapes.CircleGrid;
import com.velsavex.corephoto.shapes.CirclePiece;
import com.velsavex.corephoto.shapes.CircleShape;
import com.velsavex.corephoto.shapes.CornerTrianglesCurve;
import com.velsavex.corephoto.shapes.CornerTrianglesFlipCurve;
import com.velsavex.corephoto.shapes.CurvedFlatGrid;
import com.velsavex.corephoto.shapes.CurvedPairA;
import com.velsavex.corephoto.shapes.CurvedPairB;
import com.velsavex.corephoto.shapes.CurvedPairC;
import com.velsavex.corephoto.shapes.CurvedPairD;
import com.velsavex.corephoto.shapes.CurvedPetalGrid;
import com.velsavex.corephoto.shapes.CurvedPetalsWithCircle;
import com.velsavex.corephoto.shapes.CurvedPetalsWithSquare;
import com.velsavex.corephoto.shapes.CurvedQuadWedges;
import com.velsavex.corephoto.shapes.CurvedTallGrid;
import com.velsavex.corephoto.shapes.CurvedWedgesCircle;
import com.velsavex.corephoto.shapes.CurvedWideGrid;
import com.velsavex.corephoto.shapes.DiagonalHalvesCurve;
import com.velsavex.corephoto.shapes.DiamondQuadA;
import com.velsavex.corephoto.shapes.DiamondQuadB;
import com.velsavex.corephoto.shapes.DotPairA;
import com.velsavex.corephoto.shapes.DotPairB;
import com.velsavex.corephoto.shapes.DotPairC;
import com.velsavex.corephoto.shapes.DotPairD;
import com.velsavex.corephoto.shapes.EightPointStarGrid;
import com.velsavex.corephoto.shapes.FivePointStarGrid;
import com.velsavex.corephoto.shapes.FlipHalvesCurve;
import com.velsavex.corephoto.shapes.FourCirclePatternA;
import com.velsavex.corephoto.shapes.FourCirclePatternB;
import com.velsavex.corephoto.shapes.FourCirclePatternC;
import com.velsavex.corephoto.shapes.FourCirclePatternD;
import com.velsavex.corephoto.shapes.FourPathCirclePatternA;
import com.velsavex.corephoto.shapes.FourPathCirclePatternB;
import com.velsavex.corephoto.shapes.FourPathPatternA;
import com.velsavex.corephoto.shapes.FourPathPatternB;
import com.velsavex.corephoto.shapes.FourPathPatternC;
import com.velsavex.corephoto.shapes.FourPathPatternD;
import com.velsavex.corephoto.shapes.FourPathPatternE;
import com.velsavex.corephoto.shapes.FourPathPatternF;
import com.velsavex.corephoto.shapes.FourPathPatternG;
import com.velsavex.corephoto.shapes.FourPathPatternH;
import com.velsavex.corephoto.shapes.FourPathPatternI;
import com.velsavex.corephoto.shapes.HalfCirclePairA;
import com.velsavex.corephoto.shapes.HalfCirclePairB;
import com.velsavex.corephoto.shapes.HorizontalStripesA;
import com.velsavex.corephoto.shapes.HorizontalStripesB;
import com.velsavex.corephoto.shapes.OnePathPattern;
import com.velsavex.corephoto.shapes.PolygonGrid;
import com.velsavex.corephoto.shapes.QuarterArcPairA;
import com.velsavex.corephoto.shapes.QuarterArcPairB;
import com.velsavex.corephoto.shapes.ShapeCallback;
import com.velsavex.corephoto.shapes.SingleWedge;
import com.velsavex.corephoto.shapes.SixTriangles;
import com.velsavex.corephoto.shapes.SixTrianglesB;
import com.velsavex.corephoto.shapes.SixTrianglesC;
import com.velsavex.corephoto.shapes.SixTrianglesD;
import com.velsavex.corephoto.shapes.SquareQuadrantsCircle;
import com.velsavex.corephoto.shapes.StarCurve;
import com.velsavex.corephoto.shapes.StarFive;
import com.velsavex.corephoto.shapes.StarFiveSmall;
import com.velsavex.corephoto.shapes.StarPair;
import com.velsavex.corephoto.shapes.StarSeven;
import com.velsavex.corephoto.shapes.StarSevenLarge;
import com.velsavex.corephoto.shapes.ThreeHorizontalBands;
import com.velsavex.corephoto.shapes.ThreeHorizontalBandsB;
import com.velsavex.corephoto.shapes.ThreeMixedBands;
import com.velsavex.corephoto.shapes.ThreePathOutlinePatternA;
import com.velsavex.corephoto.shapes.ThreePathOutlinePatternB;
import com.velsavex.corephoto.shapes.ThreePathOutlinePatternC;
import com.velsavex.corephoto.shapes.ThreePathOutlinePatternD;
import com.velsavex.corephoto.shapes.ThreePathPatternA;
import com.velsavex.corephoto.shapes.ThreePathPatternB;
import com.velsavex.corephoto.shapes.ThreePathPatternC;
import com.velsavex.corephoto.shapes.ThreePathPatternD;
import com.velsavex.corephoto.shapes.ThreeStaggeredBands;
import com.velsavex.corephoto.shapes.ThreeStaggeredBandsB;
import com.velsavex.corephoto.shapes.ThreeTriangleBands;
import com.velsavex.corephoto.shapes.ThreeTrianglesCurve;
import com.velsavex.corephoto.shapes.ThreeTrianglesFlipCurve;
import com.velsavex.corephoto.shapes.ThreeVerticalBands;
import com.velsavex.corephoto.shapes.ThreeVerticalBandsB;
import com.velsavex.corephoto.shapes.ThreeWedgesCurve;
import com.velsavex.corephoto.shapes.ThreeWedgesFlipCurve;
import com.velsavex.corephoto.shapes.TriangleDiagonalCurve;
import com.velsavex.corephoto.shapes.TriangleSplitCurve;
import com.velsavex.corephoto.shapes.TrianglesWithCircle;
import com.velsavex.corephoto.shapes.TrianglesWithDiamond;
import com.velsavex.corephoto.shapes.TrianglesWithOctagon;
import com.velsavex.corephoto.shapes.TrianglesWithSquare;
import com.velsavex.corephoto.shapes.TwelvePointStarGrid;
import com.velsavex.corephoto.shapes.TwoBands;
import com.velsavex.corephoto.shapes.TwoBandsB;
import com.velsavex.corephoto.shapes.TwoDiagonalBands;
import com.velsavex.corephoto.shapes.TwoDiagonalBandsB2;
import com.velsavex.corephoto.shapes.TwoSkewBands;
import com.velsavex.corephoto.shapes.TwoSkewBandsB;
import com.velsavex.corephoto.shapes.TwoSlantedBands;
import com.velsavex.corephoto.shapes.TwoSlantedBandsB;
import com.velsavex.corephoto.shapes.VerticalStripesA;
import com.velsavex.corephoto.shapes.VerticalStripesB;
import com.velsavex.corephoto.shapes.WedgePairA;
import com.velsavex.corephoto.shapes.WedgePairB;
import com.velsavex.corephoto.shapes.WedgePairC;
import com.velsavex.corephoto.shapes.WedgePairD;
import com.velsavex.corephoto.shapes.ZigzagA;
import com.velsavex.corephoto.shapes.ZigzagB;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Factory pattern class.
 */
public class OperationFactory {

    /**
     * @param groupCount highest group to include; groups 1 to groupCount are all added
     * @return list of all stages for the requested groups
     */
    public static List<CurveMeta> createStages(final int groupCount) {
        // A new ArrayList is made on each call, so the caller owns it and may change it. With
        // groupCount of 0 or below, the loop never runs and an empty list is returned.
        List<CurveMeta> ops = new ArrayList<CurveMeta>();
        // Groups are visited in ascending order, so the result stays grouped and stage indices
        // restart at 0 at each group boundary. For example, createStages(2) gives 8 stages indexed
        // 0 to 7, then 28 indexed 0 to 27, 36 in all. Counts above 6 add nothing past group 6, so
        // createStages(6) and createStages(10) both give 109 stages.
        for (int i = 1; i <= groupCount; i++) {
            // stagesOfGroup has already set the index and mode on each object, so addAll brings in
            // the configured objects unchanged.
            ops.addAll(stagesOfGroup(i));
        }
        // Because indices are per group, a stage's place in this combined list is not its index.
        // In createStages(2), the first group-2 stage sits at position 8 but holds index 0.
        return ops;
    }

    /**
     * Joins the effect lists of groups 1 to groupCount the same way createStages joins stages.
     * Effects come back with no index or mode set, because effectsOfGroup does no post-processing.
     * Effect groups run from 1 to 10. For example, createEffects(3) gives 1 + 6 + 8 = 15 effects,
     * and any count of 10 or more gives all 94.
     */
    public static List<CurveMeta> createEffects(final int groupCount) {
        // Ownership and empty behaviour match createStages: the list is new, and it is empty when
        // groupCount is below 1.
        List<CurveMeta> ops = new ArrayList<CurveMeta>();
        for (int i = 1; i <= groupCount; i++) {
            // Groups are appended in order, so whenever groupCount is at least 1, the single-cell
            // layout from group 1 is at position 0.
            ops.addAll(effectsOfGroup(i));
        }
        // The list is returned as built, so its order follows the group order and then each switch
        // branch's line order.
        return ops;
    }


    /**
     * Effects of a single group; an unknown group gives an empty list.
     */
    public static List<CurveMeta> effectsOfGroup(final int group) {
        // Positions in the returned list follow the order of the add calls below. Inserting,
        // removing or reordering a line shifts every later entry in this group and in any combined
        // list from createEffects.
        List<CurveMeta> ops = new ArrayList<CurveMeta>();
        // No range check comes first, because the default branch absorbs every value that matches
        // no case.
        switch (group) {
            // Group 1 holds one layout, so its list has exactly one element.
            case 1:
                ops.add(new SingleCellLayout());
                break;

            // Group 2 holds 6 layouts. In createEffects(2) they take positions 1 to 6, after the
            // group-1 layout at 0.
            case 2:
                ops.add(new TwoCellSideBySide());
                ops.add(new TwoCellStackedHalf());
                ops.add(new TwoCellSplit70());
                ops.add(new TwoCellSplit30());
                ops.add(new TwoCellSplit20());
                ops.add(new TwoCellSplit80());
                break;

            // Group 3 holds 8 layouts. The four imported from the collage.layout package come
            // first, then the four from gl.curve.shape.layout. The list keeps that mix exactly as
            // written.
            case 3:
                ops.add(new ThreeCellLayoutA());
                ops.add(new ThreeCellLayoutB());
                ops.add(new ThreeCellStrips());
                ops.add(new ThreeCellStripsAlt());
                ops.add(new ThreeCellLayoutC());
                ops.add(new ThreeCellLayoutD());
                ops.add(new ThreeCellLayoutE());
                ops.add(new ThreeCellLayoutF());
                break;

            // Group 4 holds 13 layouts. FourCellLayout and QuadLayout classes are interleaved
            // rather than sorted by name, so QuadLayoutD is at position 3 and QuadLayoutA at
            // position 10 within this group.
            case 4:
                ops.add(new FourCellLayoutA());
                ops.add(new FourCellLayoutB());
                ops.add(new FourCellLayoutC());
                ops.add(new QuadLayoutD());
                ops.add(new QuadLayoutE());
                ops.add(new QuadLayoutF());
                ops.add(new QuadLayoutG());
                ops.add(new FourCellLayoutD());
                ops.add(new FourCellLayoutE());
                ops.add(new FourCellLayoutF());
                ops.add(new QuadLayoutA());
                ops.add(new QuadLayoutB());
                ops.add(new QuadLayoutC());
                break;

            // Group 5 is the largest effect group, with 29 layouts: A through Z, then AA, AB and
            // AC. FivePartLayoutAA is therefore at position 26 within the group. In
            // createEffects(5) it is at position 1 + 6 + 8 + 13 + 26 = 54.
            case 5:
                ops.add(new FivePartLayoutA());
                ops.add(new FivePartLayoutB());
                ops.add(new FivePartLayoutC());
                ops.add(new FivePartLayoutD());
                ops.add(new FivePartLayoutE());
                ops.add(new FivePartLayoutF());
                ops.add(new FivePartLayoutG());
                ops.add(new FivePartLayoutH());
                ops.add(new FivePartLayoutI());
                ops.add(new FivePartLayoutJ());
                ops.add(new FivePartLayoutK());
                ops.add(new FivePartLayoutL());
                ops.add(new FivePartLayoutM());
                ops.add(new FivePartLayoutN());
                ops.add(new FivePartLayoutO());
                ops.add(new FivePartLayoutP());
                ops.add(new FivePartLayoutQ());
                ops.add(new FivePartLayoutR());
                ops.add(new FivePartLayoutS());
                ops.add(new FivePartLayoutT());
                ops.add(new FivePartLayoutU());
                ops.add(new FivePartLayoutV());
                ops.add(new FivePartLayoutW());
                ops.add(new FivePartLayoutX());
                ops.add(new FivePartLayoutY());
                ops.add(new FivePartLayoutZ());
                ops.add(new FivePartLayoutAA());
                ops.add(new FivePartLayoutAB());
                ops.add(new FivePartLayoutAC());
                break;

            // Group 6 holds 16 layouts, A to P in alphabetical order, at positions 0 to 15 of this
            // group.
            case 6:
                ops.add(new SixCellLayoutA());
                ops.add(new SixCellLayoutB());
                ops.add(new SixCellLayoutC());
                ops.add(new SixCellLayoutD());
                ops.add(new SixCellLayoutE());
                ops.add(new SixCellLayoutF());
                ops.add(new SixCellLayoutG());
                ops.add(new SixCellLayoutH());
                ops.add(new SixCellLayoutI());
                ops.add(new SixCellLayoutJ());
                ops.add(new SixCellLayoutK());
                ops.add(new SixCellLayoutL());
                ops.add(new SixCellLayoutM());
                ops.add(new SixCellLayoutN());
                ops.add(new SixCellLayoutO());
                ops.add(new SixCellLayoutP());
                break;

            // Group 7 holds 6 layouts, A to F.
            case 7:
                ops.add(new SevenCellLayoutA());
                ops.add(new SevenCellLayoutB());
                ops.add(new SevenCellLayoutC());
                ops.add(new SevenCellLayoutD());
                ops.add(new SevenCellLayoutE());
                ops.add(new SevenCellLayoutF());
                break;

            // Group 8 also holds 6 layouts, A to F, so groups 7 and 8 add 12 entries between them.
            case 8:
                ops.add(new EightCellLayoutA());
                ops.add(new EightCellLayoutB());
                ops.add(new EightCellLayoutC());
                ops.add(new EightCellLayoutD());
                ops.add(new EightCellLayoutE());
                ops.add(new EightCellLayoutF());
                break;

            // Group 9 holds 5 layouts, A to E.
            case 9:
                ops.add(new NineCellLayoutA());
                ops.add(new NineCellLayoutB());
                ops.add(new NineCellLayoutC());
                ops.add(new NineCellLayoutD());
                ops.add(new NineCellLayoutE());
                break;

            // Group 10 lists C and D before A and B, so position 0 of this group is
            // TenCellLayoutC. With all ten groups, the running total reaches 94.
            case 10:
                ops.add(new TenCellLayoutC());
                ops.add(new TenCellLayoutD());
                ops.add(new TenCellLayoutA());
                ops.add(new TenCellLayoutB());
                break;

            // Any group outside 1 to 10, including 0, negatives and 11 or more, ends here. The
            // method then returns an empty list rather than throwing.
            default:
                break;
        }
        return ops;
    }

    /**
     * Stages of a single group; an unknown group gives an empty list.
     */
    public static List<CurveMeta> stagesOfGroup(final int group) {
        // Unlike effectsOfGroup, this list is post-processed below. Each class added here must
        // therefore implement CurveAdjuster and ShapeCallback as well as CurveMeta.
        List<CurveMeta> ops = new ArrayList<CurveMeta>();
        // As in effectsOfGroup, the default branch handles every value that matches no case, so no
        // range check is needed first.
        switch (group) {
            // Group 1 holds 8 stages, indexed 0 to 7 by the loop below. For example, CircleShape
            // gets index 1 and StarSevenLarge gets index 7, all with mode 1.
            case 1:
                ops.add(new OnePathPattern());
                ops.add(new CircleShape());
                ops.add(new SingleWedge());
                ops.add(new CirclePiece());
                ops.add(new StarFive());
                ops.add(new StarFiveSmall());
                ops.add(new StarSeven());
                ops.add(new StarSevenLarge());
                break;

            // Group 2 holds 28 stages. The position of each line sets its index, so CurvedPairA
            // gets 8 and the last entry, TriangleDiagonalCurve, gets 27.
            case 2:
                ops.add(new TwoBands());
                ops.add(new TwoBandsB());
                ops.add(new TwoDiagonalBands());
                ops.add(new TwoDiagonalBandsB2());
                ops.add(new TwoSkewBands());
                ops.add(new TwoSkewBandsB());
                ops.add(new TwoSlantedBands());
                ops.add(new TwoSlantedBandsB());
                ops.add(new CurvedPairA());
                ops.add(new CurvedPairB());
                ops.add(new CurvedPairC());
                ops.add(new CurvedPairD());
                ops.add(new HalfCirclePairA());
                ops.add(new HalfCirclePairB());
                ops.add(new DotPairA());
                ops.add(new DotPairB());
                ops.add(new QuarterArcPairA());
                ops.add(new QuarterArcPairB());
                ops.add(new DotPairC());
                ops.add(new DotPairD());
                ops.add(new WedgePairA());
                ops.add(new WedgePairB());
                ops.add(new WedgePairC());
                ops.add(new WedgePairD());
                ops.add(new StarPair());
                ops.add(new StarCurve());
                ops.add(new TriangleSplitCurve());
                ops.add(new TriangleDiagonalCurve());
                break;

            // Group 3 also holds 28 stages, indexed 0 to 27 with mode 3. ThreePathPatternA is at
            // index 20 and ThreePathOutlinePatternD at 27.
            case 3:
                ops.add(new ThreeHorizontalBands());
                ops.add(new ThreeHorizontalBandsB());
                ops.add(new ThreeVerticalBands());
                ops.add(new ThreeVerticalBandsB());
                ops.add(new ThreeTriangleBands());
                ops.add(new ThreeMixedBands());
                ops.add(new ThreeStaggeredBands());
                ops.add(new ThreeStaggeredBandsB());
                ops.add(new DiagonalHalvesCurve());
                ops.add(new FlipHalvesCurve());
                ops.add(new CornerTrianglesCurve());
                ops.add(new CornerTrianglesFlipCurve());
                ops.add(new ThreeTrianglesCurve());
                ops.add(new ThreeTrianglesFlipCurve());
                ops.add(new ThreeWedgesCurve());
                ops.add(new ThreeWedgesFlipCurve());
                ops.add(new ArcSectorCurve());
                ops.add(new ArcSectorMirrorCurve());
                ops.add(new ArcQuarterCurve());
                ops.add(new ArcQuarterMirrorCurve());
                ops.add(new ThreePathPatternA());
                ops.add(new ThreePathPatternB());
                ops.add(new ThreePathPatternC());
                ops.add(new ThreePathPatternD());
                ops.add(new ThreePathOutlinePatternA());
                ops.add(new ThreePathOutlinePatternB());
                ops.add(new ThreePathOutlinePatternC());
                ops.add(new ThreePathOutlinePatternD());
                break;

            // Group 4 is the largest stage group, with 32 entries. PolygonGrid is at index 23 and
            // CurvedFlatGrid ends the group at index 31.
            case 4:
                ops.add(new HorizontalStripesA());
                ops.add(new HorizontalStripesB());
                ops.add(new VerticalStripesA());
                ops.add(new VerticalStripesB());
                ops.add(new DiamondQuadA());
                ops.add(new DiamondQuadB());
                ops.add(new ZigzagA());
                ops.add(new ZigzagB());
                ops.add(new FourPathPatternA());
                ops.add(new FourPathPatternB());
                ops.add(new FourPathPatternC());
                ops.add(new FourPathPatternD());
                ops.add(new FourPathPatternE());
                ops.add(new FourPathPatternF());
                ops.add(new FourPathCirclePatternA());
                ops.add(new FourPathCirclePatternB());
                ops.add(new FourCirclePatternA());
                ops.add(new FourCirclePatternB());
                ops.add(new FourCirclePatternC());
                ops.add(new FourCirclePatternD());
                ops.add(new FourPathPatternG());
                ops.add(new FourPathPatternH());
                ops.add(new FourPathPatternI());
                ops.add(new PolygonGrid());
                ops.add(new FivePointStarGrid());
                ops.add(new EightPointStarGrid());
                ops.add(new CircleGrid());
                ops.add(new TwelvePointStarGrid());
                ops.add(new CurvedPetalGrid());
                ops.add(new CurvedWideGrid());
                ops.add(new CurvedTallGrid());
                ops.add(new CurvedFlatGrid());
                break;

            // Group 5 holds 9 stages, indexed 0 to 8. TrianglesWithCircle gets 0 and
            // SquareQuadrantsCircle gets 8.
            case 5:
                ops.add(new TrianglesWithCircle());
                ops.add(new TrianglesWithSquare());
                ops.add(new TrianglesWithDiamond());
                ops.add(new TrianglesWithOctagon());
                ops.add(new CurvedPetalsWithCircle());
                ops.add(new CurvedPetalsWithSquare());
                ops.add(new CurvedQuadWedges());
                ops.add(new CurvedWedgesCircle());
                ops.add(new SquareQuadrantsCircle());
                break;

            // Group 6 holds 4 stages, indices 0 to 3, each with mode 6.
            case 6:
                ops.add(new SixTriangles());
                ops.add(new SixTrianglesB());
                ops.add(new SixTrianglesC());
                ops.add(new SixTrianglesD());
                break;

            // Groups outside 1 to 6 leave the list empty. The loop below then does nothing, and an
            // empty list is returned with no index or mode set.
            default:
                break;
        }
        // Number each stage by its place in the list and tell it its group.
        int index = 0;
        // This runs after the switch, so the indices follow the final order of the list and not
        // the order of any other catalogue.
        for (CurveMeta op : ops) {
            // The cast is unchecked at compile time. A stage class that does not implement
            // CurveAdjuster throws ClassCastException here, and the list is never returned.
            CurveAdjuster adjuster = (CurveAdjuster) op;
            // The post-increment passes the current value and then advances it, so the first stage
            // gets 0 and the nth gets n - 1. The counter is local to this call, so indices are
            // unique only within one group.
            adjuster.setSelectedIndex(index++);
            // This is the same object seen through ShapeCallback. The cast fails the same way if a
            // stage class does not implement that interface.
            ShapeCallback sc = (ShapeCallback) op;
            // The mode is the group argument itself, so every stage from one call gets the same
            // value. For example, stagesOfGroup(4) sets mode 4 on all 32 stages.
            sc.setMode(group);
        }
        // The returned objects are new and already configured. Another call makes separate
        // instances that carry the same indices and mode.
        return ops;
    }


}

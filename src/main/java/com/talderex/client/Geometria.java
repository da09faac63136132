/*
 * Builds the complete part tree of a small two-legged, hooded figure for a Minecraft entity model
 * and returns it as a LayerDefinition with a 256 by 256 texture grid. Everything hangs from a root
 * node placed at y 24, and each child's PartPose offset is measured from its parent's pivot, so
 * moving or rotating a parent carries its whole subtree. Besides the fixed body, the tree holds
 * many alternative pieces that share one pivot per slot: loads on the baul, hats on the head,
 * tools in the right hand and pieces at the neck. Pieces in the same slot overlap if more than one
 * is drawn. The method keeps no state, and each call builds a new mesh from scratch.
 */
package com.talderex.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Static holder for the layer factory. The private constructor stops instances from being created,
 * since the class has no instance state.
 */
public final class Geometria {
    private Geometria() {}

    /**
     * Each call builds a fresh MeshDefinition, so no call shares parts with another. Each
     * texOffs(u, v) applies to the addBox calls that follow it until the next texOffs. A box w×h×d
     * takes a texture area 2d+2w texels wide and d+h tall, starting at (u, v).
     */
    public static LayerDefinition crear() {
        // The mesh root gets no cubes of its own. All geometry hangs beneath the "raiz" child
        // added next.
        MeshDefinition malla = new MeshDefinition();
        PartDefinition raizMalla = malla.getRoot();

        // Model y grows downward, so offset y 24 puts this pivot on the model's ground line, and
        // children use negative y to rise. Example: cuerpo at -2 and cabeza at -5.5 place the head
        // pivot at 24 - 2 - 5.5 = 16.5.
        PartDefinition raiz = raizMalla.addOrReplaceChild("raiz",
                CubeListBuilder.create(), PartPose.offset(0, 24, 0));

        // The pivot sits at y -2 from raiz, which is absolute 22. The box spans y -1 to 2, so the
        // foot's underside lands at 22 + 2 = 24, on the ground line. With x offset -1.5 and a box
        // from -1 to 1, the leg covers x -2.5 to -0.5.
        raiz.addOrReplaceChild("pierna_der", CubeListBuilder.create()
                .texOffs(0, 168).addBox(-1, -1, -1, 2, 3, 2),
                PartPose.offset(-1.5F, -2, 0));
        // This leg mirrors the right one by negating x. Its 2×3×2 box needs 2·2+2·2 = 8 by 2+3 = 5
        // texels, so the right leg's area runs from u 0 to 8 and this one starts at u 9, one texel
        // clear of it.
        raiz.addOrReplaceChild("pierna_izq", CubeListBuilder.create()
                .texOffs(9, 168).addBox(-1, -1, -1, 2, 3, 2),
                PartPose.offset(1.5F, -2, 0));

        // Both cubes share the body pivot at absolute y 22. The torso spans y -5 to -0.5, which is
        // absolute 17 to 21.5, and overlaps the legs' tops at 21 by half a unit. The second cube's
        // front at z -2.9 lies 0.4 in front of the torso face at -2.5, so it shows as a raised
        // patch.
        PartDefinition cuerpo = raiz.addOrReplaceChild("cuerpo", CubeListBuilder.create()
                .texOffs(27, 106).addBox(-3, -5, -2.5F, 6, 4.5F, 5)
                .texOffs(81, 184).addBox(-1.5F, -3, -2.9F, 3, 2, 1),
                PartPose.offset(0, -2, 0));
        // A zero offset keeps this part on the body pivot. Being a separate part lets its
        // visibility or pose be changed without touching the torso cubes. Its wider cube ends at z
        // ±4, which is the face the mochila later meets.
        cuerpo.addOrReplaceChild("capa", CubeListBuilder.create()
                .texOffs(198, 106).addBox(-4.5F, -5.5F, -3.5F, 9, 2, 7)
                .texOffs(149, 56).addBox(-5.5F, -3.9F, -4, 11, 4, 8),
                PartPose.offset(0, 0, 0));
        // offsetAndRotation takes angles in radians, so 0.4 about y turns the box about 23
        // degrees. The box starts at z 0, so it extends backward from a pivot placed behind the
        // torso's back face at z 2.5.
        cuerpo.addOrReplaceChild("cola", CubeListBuilder.create()
                .texOffs(51, 146).addBox(-2, -2, 0, 4, 4, 3),
                PartPose.offsetAndRotation(2.5F, -0.5F, 3.5F, 0, 0.4F, 0));
        // Like cola, this box starts at z 0, so the -0.4 radian x-rotation swings its 7-unit
        // length around the pivot at the body's back rather than around its middle.
        cuerpo.addOrReplaceChild("cola_larga", CubeListBuilder.create()
                .texOffs(50, 106).addBox(-1.5F, -1.5F, 0, 3, 3, 7),
                PartPose.offsetAndRotation(0, -0.5F, 3.5F, -0.4F, 0, 0));

        // The pivot sits at y -4.5 from the body, which is absolute 17.5, near the top of the
        // torso. The box hangs from y 0 to 3, so a rotation here swings the arm from the shoulder.
        // The x offset ±5.5 places the arms at the outer edge of the capa's widest cube.
        PartDefinition brazoDer = cuerpo.addOrReplaceChild("brazo_der", CubeListBuilder.create()
                .texOffs(18, 168).addBox(-1, 0, -1, 2, 3, 2), PartPose.offset(-5.5F, -4.5F, 0));
        // Mirrors brazoDer in x. Only one held piece, ovillo, is attached to this arm. Every other
        // hand tool hangs from brazoDer.
        PartDefinition brazoIzq = cuerpo.addOrReplaceChild("brazo_izq", CubeListBuilder.create()
                .texOffs(27, 168).addBox(-1, 0, -1, 2, 3, 2), PartPose.offset(5.5F, -4.5F, 0));

        // The pivot sits half a unit above the torso top, at body y -5.5. The box rises from y 0
        // to -8, so rotating this part turns the head about its base. Its 9×8×8 box needs 2·8+2·9
        // = 34 by 8+8 = 16 texels, covering u 199 to 233.
        PartDefinition cabeza = cuerpo.addOrReplaceChild("cabeza", CubeListBuilder.create()
                .texOffs(199, 0).addBox(-4.5F, -8, -4, 9, 8, 8),
                PartPose.offset(0, -5.5F, 0));
        // The hood is one unit larger than the head on every outer side: x -5.5 to 5.5 against
        // -4.5 to 4.5, z -5 to 5 against -4 to 4, and top y -9 against -8. Hat parts use pivot y
        // -9 so they sit on this top. The 11×9×10 box takes 42 texels from u 151, ending at u 193.
        cabeza.addOrReplaceChild("capucha", CubeListBuilder.create()
                .texOffs(151, 0).addBox(-5.5F, -9, -5, 11, 9, 10)
                .texOffs(154, 179).addBox(-5.5F, -9.5F, -6, 11, 2, 1),
                PartPose.offset(0, 0, 0));
        // The pivot sits at the hood's upper back (y -8.5, z 3), tilted 0.55 radians (about 31
        // degrees) about x. The box runs from z 0 to 5, so pompon_capucha, placed at z 5, sits at
        // the far end and follows the tilt.
        PartDefinition picoCapucha = cabeza.addOrReplaceChild("pico_capucha", CubeListBuilder.create()
                .texOffs(25, 137).addBox(-3, -1.5F, 0, 6, 3, 5),
                PartPose.offsetAndRotation(0, -8.5F, 3, 0.55F, 0, 0));
        // The box hangs from y 0 to 8 below a pivot on the hood's side, and a 0.75 radian
        // z-rotation (about 43 degrees) swings it outward. oreja_izq negates both the x offset and
        // the angle to mirror it.
        cabeza.addOrReplaceChild("oreja_der", CubeListBuilder.create()
                .texOffs(0, 83).addBox(-1.5F, 0, -1.5F, 3, 8, 3),
                PartPose.offsetAndRotation(-5, -4, -1.5F, 0, 0, 0.75F));
        cabeza.addOrReplaceChild("oreja_izq", CubeListBuilder.create()
                .texOffs(13, 83).addBox(-1.5F, 0, -1.5F, 3, 8, 3),
                PartPose.offsetAndRotation(5, -4, -1.5F, 0, 0, -0.75F));
        // A depth of 0 makes each brow a flat plane. It sits at z -4.4, between the head's front
        // at -4 and the hood's front at -5. The two brows mirror each other through x ±2.5 and
        // z-rotation ∓0.45.
        cabeza.addOrReplaceChild("ceja_der", CubeListBuilder.create()
                .texOffs(115, 192).addBox(-1.5F, -0.5F, 0, 3, 1, 0),
                PartPose.offsetAndRotation(-2.5F, -6.2F, -4.4F, 0, 0, -0.45F));
        cabeza.addOrReplaceChild("ceja_izq", CubeListBuilder.create()
                .texOffs(122, 192).addBox(-1.5F, -0.5F, 0, 3, 1, 0),
                PartPose.offsetAndRotation(2.5F, -6.2F, -4.4F, 0, 0, 0.45F));
        // Both lid cubes sit at z -4.5, half a unit in front of the head face, one over x -3.5 to
        // -1.5 and one over 1.5 to 3.5. Because they are one part, they show or hide together.
        cabeza.addOrReplaceChild("parpados", CubeListBuilder.create()
                .texOffs(81, 179).addBox(-3.5F, -5, -4.5F, 2, 3, 1)
                .texOffs(88, 179).addBox(1.5F, -5, -4.5F, 2, 3, 1),
                PartPose.offset(0, 0, 0));

        // The pivot sits at body (0, -5, 3.5), and the main box starts at z 0.5. Its front
        // therefore lands at body z 4, exactly on the back of the capa's wider cube. The second
        // cube begins at the box's back face, z 5.5, and juts out one unit.
        PartDefinition mochila = cuerpo.addOrReplaceChild("mochila", CubeListBuilder.create()
                .texOffs(90, 56).addBox(-4, -4, 0.5F, 8, 8, 5)
                .texOffs(234, 168).addBox(-3, 0.5F, 5.5F, 6, 3, 1),
                PartPose.offset(0, -5, 3.5F));
        // The pivot at pack y -5 puts this box at pack y -8 to -5, resting above the pack's top at
        // -4 with one unit of space between them.
        mochila.addOrReplaceChild("saco_dormir", CubeListBuilder.create()
                .texOffs(207, 146).addBox(-5, -3, -1.5F, 10, 3, 3),
                PartPose.offset(0, -5, 3));
        // Pivot y -8 puts the box (y -5 to 0) at pack y -13 to -8, so its bottom meets the top of
        // saco_dormir at -8. Every load child uses offset y -5, the baul's top face, so each one
        // rests on it.
        PartDefinition baul = mochila.addOrReplaceChild("baul", CubeListBuilder.create()
                .texOffs(0, 106).addBox(-4, -5, -2.5F, 8, 5, 5),
                PartPose.offset(0, -8, 3));
        // Hangs from the pack's side at x 5. The 1×1×1 cube sits above the 2×3×2 body, at y -1 to
        // 0.
        mochila.addOrReplaceChild("farol", CubeListBuilder.create()
                .texOffs(36, 168).addBox(-1, 0, -1, 2, 3, 2)
                .texOffs(232, 188).addBox(-0.5F, -1, -0.5F, 1, 1, 1),
                PartPose.offset(5, -1, 3));
        // Mirrors the farol's side placement at x -4, and its box extends further left, from x
        // -2.5 to -0.5 relative to the pivot.
        mochila.addOrReplaceChild("bolsa", CubeListBuilder.create()
                .texOffs(205, 154).addBox(-2.5F, -1.5F, -1.5F, 2, 3, 3),
                PartPose.offset(-4, -3, 3));

        // Every carga_ part from here to carga_barquero is a child of baul with the same offset
        // (0, -5, 0), so they all occupy one spot and overlap when more than one is drawn. Names
        // must stay distinct among baul's children, because addOrReplaceChild with a repeated name
        // discards the earlier child.
        PartDefinition cargaMinero = baul.addOrReplaceChild("carga_minero", CubeListBuilder.create()
                .texOffs(49, 154).addBox(-2.5F, -2.5F, -1.5F, 3, 3, 3)
                .texOffs(155, 174).addBox(0.5F, -2, -1, 2, 2, 2),
                PartPose.offset(0, -5, 0));
        // As a child of carga_minero rather than baul, this piece is skipped whenever its parent
        // is hidden, because a ModelPart that is not visible renders none of its children. It is
        // offset 4 to the left and tilted 0.54 radians about z.
        cargaMinero.addOrReplaceChild("pico_carga", CubeListBuilder.create()
                .texOffs(95, 137).addBox(-0.5F, -7, -0.5F, 1, 7, 1)
                .texOffs(82, 188).addBox(-2.5F, -8, -0.5F, 5, 1, 1),
                PartPose.offsetAndRotation(-4, 0, 0.5F, 0, 0, 0.54F));
        baul.addOrReplaceChild("carga_apicultor", CubeListBuilder.create()
                .texOffs(0, 146).addBox(-2.5F, -4, -1.5F, 5, 4, 3)
                .texOffs(5, 161).addBox(-3, -4.5F, -2, 6, 1, 4),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_cocinero", CubeListBuilder.create()
                .texOffs(177, 137).addBox(-2.5F, -3, -2, 5, 3, 4)
                .texOffs(0, 174).addBox(-2, -3.5F, -1.5F, 4, 1, 3)
                .texOffs(237, 188).addBox(2.5F, -2.5F, -0.5F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_alfarero", CubeListBuilder.create()
                .texOffs(141, 146).addBox(-1.5F, -4, -1.5F, 3, 4, 3)
                .texOffs(90, 184).addBox(-1, -5, -1, 2, 1, 2)
                .texOffs(164, 174).addBox(1.5F, -2, -1, 2, 2, 2),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_tejedor", CubeListBuilder.create()
                .texOffs(62, 154).addBox(-3, -3, -1.5F, 3, 3, 3)
                .texOffs(75, 154).addBox(0, -3, -1.5F, 3, 3, 3)
                .texOffs(88, 154).addBox(-1.5F, -5.5F, -1, 3, 3, 3),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_cartografo", CubeListBuilder.create()
                .texOffs(115, 168).addBox(-3, -2, -1, 6, 2, 2)
                .texOffs(15, 174).addBox(-2.5F, -4, -1, 5, 2, 2)
                .texOffs(66, 146).addBox(-1, -5, -0.5F, 1, 1, 6),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_herrero", CubeListBuilder.create()
                .texOffs(26, 184).addBox(-1.5F, -1, -1, 3, 1, 2)
                .texOffs(242, 188).addBox(-0.5F, -2, -0.5F, 1, 1, 1)
                .texOffs(132, 168).addBox(-2.5F, -3, -1.5F, 5, 1, 3),
                PartPose.offset(0, -5, 0));
        // Kept in a variable because aspas_carga is attached to it after all the other loads are
        // defined.
        PartDefinition cargaJuguetero = baul.addOrReplaceChild("carga_juguetero", CubeListBuilder.create()
                .texOffs(196, 137).addBox(-2.5F, -3, -2, 5, 3, 4)
                .texOffs(202, 146).addBox(1, -8, 0, 1, 6, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_ocultista", CubeListBuilder.create()
                .texOffs(99, 184).addBox(-1, -1, -1, 2, 1, 2)
                .texOffs(101, 154).addBox(-1.5F, -4, -1.5F, 3, 3, 3)
                .texOffs(238, 184).addBox(2, -2, -0.5F, 1, 2, 1)
                .texOffs(243, 184).addBox(-3, -2, 0.5F, 1, 2, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_cantinero", CubeListBuilder.create()
                .texOffs(48, 137).addBox(-2, -4, -2, 4, 4, 4)
                .texOffs(247, 188).addBox(-0.5F, -2.5F, -2.6F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_pescador", CubeListBuilder.create()
                .texOffs(17, 146).addBox(-2, -3, -2, 4, 3, 4)
                .texOffs(184, 188).addBox(-1.5F, -4, -0.5F, 3, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_granjero", CubeListBuilder.create()
                .texOffs(234, 146).addBox(-2.5F, -3, -1.5F, 5, 3, 3)
                .texOffs(248, 184).addBox(-1, -4.5F, -0.5F, 1, 2, 1)
                .texOffs(0, 188).addBox(1, -4, -0.5F, 1, 1.5F, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_lenador", CubeListBuilder.create()
                .texOffs(149, 168).addBox(-3, -2, -1, 6, 2, 2)
                .texOffs(30, 174).addBox(-2.5F, -4, -1, 5, 2, 2),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_florista", CubeListBuilder.create()
                .texOffs(26, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(45, 174).addBox(-2.5F, -4, -1, 5, 2, 2),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_bibliotecario", CubeListBuilder.create()
                .texOffs(166, 168).addBox(-2.5F, -1, -1.5F, 5, 1, 3)
                .texOffs(60, 174).addBox(-2, -2, -1.5F, 4, 1, 3)
                .texOffs(183, 168).addBox(-2.5F, -3, -1.5F, 5, 1, 3),
                PartPose.offset(0, -5, 0));
        // Has a single cube. Its 4×3×4 box uses the texture area from (34, 146), 16 by 7 texels.
        baul.addOrReplaceChild("carga_musico", CubeListBuilder.create()
                .texOffs(34, 146).addBox(-2, -3, -2, 4, 3, 4),
                PartPose.offset(0, -5, 0));
        // A depth of 1 with height 5 makes this an upright slab, centred on z from -0.5 to 0.5
        // above the baul's top.
        baul.addOrReplaceChild("carga_guardia", CubeListBuilder.create()
                .texOffs(34, 154).addBox(-3, -5, -0.5F, 6, 5, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_joyero", CubeListBuilder.create()
                .texOffs(128, 161).addBox(-2, -2, -1.5F, 4, 2, 3)
                .texOffs(252, 188).addBox(-1, -3, -0.5F, 1, 1, 1)
                .texOffs(0, 192).addBox(0.5F, -3, -0.5F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_pastor", CubeListBuilder.create()
                .texOffs(0, 154).addBox(-2.5F, -3, -1.5F, 5, 3, 3)
                .texOffs(5, 192).addBox(1, -1.4F, -2.2F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_curandero", CubeListBuilder.create()
                .texOffs(43, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(105, 174).addBox(-2, -3.5F, -1, 4, 1.5F, 2),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_albanil", CubeListBuilder.create()
                .texOffs(60, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(37, 184).addBox(-1.5F, -3, -1, 3, 1, 2),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_cartero", CubeListBuilder.create()
                .texOffs(215, 137).addBox(-2.5F, -3, -2, 5, 3, 4)
                .texOffs(193, 188).addBox(-1.5F, -4, -0.5F, 3, 1, 0.5F),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_inventor", CubeListBuilder.create()
                .texOffs(234, 137).addBox(-2.5F, -3, -2, 5, 3, 4)
                .texOffs(108, 184).addBox(-1.5F, -5, -0.5F, 3, 2, 1)
                .texOffs(10, 192).addBox(1.5F, -4, -1, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_astronomo", CubeListBuilder.create()
                .texOffs(200, 168).addBox(-3, -2, -1, 6, 2, 2)
                .texOffs(143, 161).addBox(-2.5F, -4, -1.5F, 3, 2, 3)
                .texOffs(15, 192).addBox(1, -3, -0.5F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_pintor", CubeListBuilder.create()
                .texOffs(154, 146).addBox(-2.5F, -6, 0.5F, 5, 6, 1)
                .texOffs(20, 192).addBox(-2.5F, -1, -1.5F, 1, 1, 1)
                .texOffs(25, 192).addBox(-1, -1, -1.5F, 1, 1, 1)
                .texOffs(30, 192).addBox(0.5F, -1, -1.5F, 1, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_panadero", CubeListBuilder.create()
                .texOffs(77, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(67, 188).addBox(-3, -3, -0.5F, 6, 1, 1)
                .texOffs(189, 184).addBox(-1, -3.5F, -1.5F, 2, 1.5F, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_arquero", CubeListBuilder.create()
                .texOffs(82, 137).addBox(-1.5F, -5, -1.5F, 3, 5, 3)
                .texOffs(5, 188).addBox(-1, -7, -1, 1, 2, 1)
                .texOffs(109, 179).addBox(0, -7.5F, 0, 1, 2.5F, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_domador", CubeListBuilder.create()
                .texOffs(94, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(173, 188).addBox(-2, -3, -0.5F, 4, 1, 1),
                PartPose.offset(0, -5, 0));
        baul.addOrReplaceChild("carga_barquero", CubeListBuilder.create()
                .texOffs(111, 161).addBox(-2.5F, -2, -1.5F, 5, 2, 3)
                .texOffs(114, 179).addBox(-0.5F, -5, -0.5F, 1, 3, 1)
                .texOffs(202, 188).addBox(-1.5F, -3, -0.5F, 3, 1, 1),
                PartPose.offset(0, -5, 0));
        // A flat 6×6 plane (depth 0) centred on its pivot at (1.5, -8, -0.3) in the load's frame.
        // That places it at the top of the load's upright cube, which covers x 1 to 2 and y -8 to
        // -2. As its own part, it can be rotated without moving the load.
        cargaJuguetero.addOrReplaceChild("aspas_carga", CubeListBuilder.create()
                .texOffs(114, 154).addBox(-3, -3, 0, 6, 6, 0),
                PartPose.offset(1.5F, -8, -0.3F));

        // Every sombrero_ part from here to sombrero_barquero hangs from cabeza at (0, -9, 0), the
        // hood's top, so they all overlap when more than one is shown. Boxes with negative y stack
        // upward from that top. Boxes with positive y reach down along the hood.
        cabeza.addOrReplaceChild("sombrero_minero", CubeListBuilder.create()
                .texOffs(105, 83).addBox(-4, -2, -4, 8, 2, 8)
                .texOffs(110, 137).addBox(-3, -3, -3, 6, 1, 6)
                .texOffs(196, 184).addBox(-1, -2.5F, -4.6F, 2, 2, 1),
                PartPose.offset(0, -9, 0));
        // A 13×1×13 brim needs 2·13+2·13 = 52 by 13+1 = 14 texels. This one covers u 62 to 114,
        // which is why the next brim of that size, in sombrero_cartografo, starts at u 115.
        cabeza.addOrReplaceChild("sombrero_apicultor", CubeListBuilder.create()
                .texOffs(62, 25).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(138, 127).addBox(-3, -3, -3, 6, 2, 6)
                .texOffs(35, 192).addBox(2, -4, -1, 1, 1, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_cocinero", CubeListBuilder.create()
                .texOffs(66, 117).addBox(-3.5F, -2, -3.5F, 7, 2, 7)
                .texOffs(53, 56).addBox(-4.5F, -6, -4.5F, 9, 4, 9),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_alfarero", CubeListBuilder.create()
                .texOffs(82, 71).addBox(-4.5F, -1.5F, -4.5F, 9, 1.5F, 9)
                .texOffs(40, 192).addBox(-0.5F, -2.5F, -0.5F, 1, 1, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_tejedor", CubeListBuilder.create()
                .texOffs(138, 83).addBox(-4, -2, -4, 8, 2, 8)
                .texOffs(127, 154).addBox(-1.5F, -5, -1.5F, 3, 3, 3),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_cartografo", CubeListBuilder.create()
                .texOffs(115, 25).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(132, 95).addBox(-3.5F, -3.5F, -3.5F, 7, 2.5F, 7)
                .texOffs(119, 179).addBox(3.6F, -5, -1, 1, 3, 1),
                PartPose.offset(0, -9, 0));
        // The third and fourth cubes sit at z -4.6 to -3.6 and at y -3 to -1.5 below the hat
        // pivot, a pair of matching blocks either side of x 0 at the front of the hat.
        cabeza.addOrReplaceChild("sombrero_herrero", CubeListBuilder.create()
                .texOffs(171, 83).addBox(-4, -1.5F, -4, 8, 1.5F, 8)
                .texOffs(75, 168).addBox(-3.5F, -1.5F, -6.5F, 7, 0.5F, 3)
                .texOffs(117, 184).addBox(-3.5F, -3, -4.6F, 3, 1.5F, 1)
                .texOffs(126, 184).addBox(0.5F, -3, -4.6F, 3, 1.5F, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_juguetero", CubeListBuilder.create()
                .texOffs(0, 71).addBox(-5, -1, -5, 10, 1, 10)
                .texOffs(188, 56).addBox(-3.5F, -6, -3.5F, 7, 5, 7),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_ocultista", CubeListBuilder.create()
                .texOffs(168, 25).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(161, 95).addBox(-3.5F, -4, -3.5F, 7, 3, 7)
                .texOffs(135, 137).addBox(-2.5F, -6, -2, 5, 2, 5)
                .texOffs(156, 161).addBox(-1.5F, -8, -0.5F, 3, 2, 3)
                .texOffs(10, 188).addBox(-0.5F, -9.5F, 1, 1, 1.5F, 1)
                .texOffs(45, 192).addBox(3.6F, -3, -2, 1, 1, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_cantinero", CubeListBuilder.create()
                .texOffs(41, 71).addBox(-5, -1, -5, 10, 1, 10)
                .texOffs(190, 95).addBox(-3.5F, -4, -3.5F, 7, 3, 7),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_pescador", CubeListBuilder.create()
                .texOffs(204, 83).addBox(-4, -3, -4, 8, 2, 8)
                .texOffs(0, 41).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(50, 192).addBox(3.7F, -2.5F, -1, 1, 1, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_granjero", CubeListBuilder.create()
                .texOffs(53, 41).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(163, 127).addBox(-3, -3, -3, 6, 2, 6),
                PartPose.offset(0, -9, 0));
        // The two side cubes start at y 0.6 below the pivot, which is head y -8.4. They sit at x
        // ±5.2 to ±6.2, just outside the hood's sides at ±5.5, so they hang beside it.
        cabeza.addOrReplaceChild("sombrero_lenador", CubeListBuilder.create()
                .texOffs(0, 95).addBox(-4, -2, -4, 8, 2, 8)
                .texOffs(180, 146).addBox(-6.2F, 0.6F, -2, 1, 2.5F, 4)
                .texOffs(191, 146).addBox(5.2F, 0.6F, -2, 1, 2.5F, 4),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_florista", CubeListBuilder.create()
                .texOffs(106, 41).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(188, 127).addBox(-3, -3, -3, 6, 2, 6)
                .texOffs(203, 184).addBox(2.5F, -4, -3.5F, 2, 2, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_bibliotecario", CubeListBuilder.create()
                .texOffs(213, 127).addBox(-3, -2, -3, 6, 2, 6)
                .texOffs(31, 83).addBox(-4.5F, -2.5F, -4.5F, 9, 0.5F, 9)
                .texOffs(124, 179).addBox(3.8F, -2, -0.5F, 1, 2.6F, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_musico", CubeListBuilder.create()
                .texOffs(119, 71).addBox(-4.5F, -1.5F, -4.5F, 9, 1.5F, 9)
                .texOffs(111, 127).addBox(-3.5F, -3, -3.5F, 7, 1.5F, 6)
                .texOffs(70, 168).addBox(2.2F, -7, 1.2F, 1, 4, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_guardia", CubeListBuilder.create()
                .texOffs(193, 71).addBox(-4, -3, -4, 8, 3, 8)
                .texOffs(176, 106).addBox(-0.5F, -6, -3, 1, 3, 7),
                PartPose.offset(0, -9, 0));
        // The second and third cubes use positive y. Measured from the pivot at -9, the 3×3 plate
        // spans head y -5.5 to -2.5, and its z -5.6 puts it just in front of the hood's front face
        // at -5, over the face area.
        cabeza.addOrReplaceChild("sombrero_joyero", CubeListBuilder.create()
                .texOffs(0, 137).addBox(-3, -1.5F, -3, 6, 1.5F, 6)
                .texOffs(173, 174).addBox(1.5F, 3.5F, -5.6F, 3, 3, 0.4F)
                .texOffs(129, 179).addBox(4.5F, 4.5F, -5.5F, 0.5F, 3, 0.4F),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_pastor", CubeListBuilder.create()
                .texOffs(159, 41).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(29, 127).addBox(-3, -3.5F, -3, 6, 2.5F, 6),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_curandero", CubeListBuilder.create()
                .texOffs(95, 117).addBox(-3.5F, -2, -3.5F, 7, 2, 7)
                .texOffs(210, 184).addBox(-1, -1.7F, -3.9F, 2, 1.3F, 0.5F),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_albanil", CubeListBuilder.create()
                .texOffs(124, 117).addBox(-3.5F, -2.5F, -3.5F, 7, 2, 7)
                .texOffs(68, 83).addBox(-4.5F, -0.5F, -4.5F, 9, 0.5F, 9),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_cartero", CubeListBuilder.create()
                .texOffs(153, 117).addBox(-3.5F, -2, -3.5F, 7, 2, 7)
                .texOffs(96, 168).addBox(-3, -1.1F, -6.4F, 6, 0.5F, 3)
                .texOffs(55, 192).addBox(-0.5F, -1.5F, -3.8F, 1, 1, 0.5F),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_inventor", CubeListBuilder.create()
                .texOffs(33, 95).addBox(-4, -1.5F, -4, 8, 1.5F, 8)
                .texOffs(135, 184).addBox(-3.5F, -3, -4.6F, 3, 1.5F, 1)
                .texOffs(144, 184).addBox(0.5F, -3, -4.6F, 3, 1.5F, 1)
                .texOffs(134, 179).addBox(-0.5F, -4, -0.5F, 1, 2.5F, 1)
                .texOffs(153, 184).addBox(-1, -5, -1, 2, 1, 2),
                PartPose.offset(0, -9, 0));
        // The cubes stack upward and narrow from 7 to 5 to 3 to 2 wide, each one starting where
        // the one below ends: y -2, -4 and -6.
        cabeza.addOrReplaceChild("sombrero_astronomo", CubeListBuilder.create()
                .texOffs(182, 117).addBox(-3.5F, -2, -3.5F, 7, 2, 7)
                .texOffs(156, 137).addBox(-2.5F, -4, -2.5F, 5, 2, 5)
                .texOffs(169, 161).addBox(-1.5F, -6, -1.5F, 3, 2, 3)
                .texOffs(217, 184).addBox(-1, -7.5F, -0.5F, 2, 1.5F, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_pintor", CubeListBuilder.create()
                .texOffs(156, 71).addBox(-4.5F, -1.5F, -4.5F, 9, 1.5F, 9)
                .texOffs(60, 192).addBox(-0.5F, -2.5F, -0.5F, 1, 1, 1)
                .texOffs(139, 179).addBox(3.6F, -3.5F, -0.5F, 1, 2.5F, 1)
                .texOffs(182, 174).addBox(3.1F, -5.5F, -1, 2, 2, 2),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_panadero", CubeListBuilder.create()
                .texOffs(66, 95).addBox(-4, -2, -4, 8, 2, 8)
                .texOffs(211, 117).addBox(-3.5F, -3.5F, -3.5F, 7, 1.5F, 7)
                .texOffs(144, 179).addBox(-4.6F, -2.5F, 0, 1, 3, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_arquero", CubeListBuilder.create()
                .texOffs(99, 95).addBox(-4, -2, -4, 8, 2, 8)
                .texOffs(209, 179).addBox(-2, -1.5F, -6, 4, 1, 2)
                .texOffs(245, 154).addBox(2.5F, -6.5F, 1, 1, 5, 1),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_domador", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-6.5F, -1, -6.5F, 13, 1, 13)
                .texOffs(219, 95).addBox(-3.5F, -3.5F, -3.5F, 7, 2.5F, 7),
                PartPose.offset(0, -9, 0));
        cabeza.addOrReplaceChild("sombrero_barquero", CubeListBuilder.create()
                .texOffs(0, 127).addBox(-3.5F, -2, -3.5F, 7, 2, 7)
                .texOffs(0, 117).addBox(-4, -0.5F, -4, 8, 0.5F, 8)
                .texOffs(162, 184).addBox(-1, -3, -1, 2, 1, 2),
                PartPose.offset(0, -9, 0));

        // Every child of brazoDer from here to remo uses offset (0, 3, 0), the hand end of the
        // arm's box, so these tools overlap one another. Most extend along negative z, forward
        // from the hand. Here the 9-long handle spans z -8.5 to 0.5, and the head cube sits at its
        // front end.
        brazoDer.addOrReplaceChild("pico", CubeListBuilder.create()
                .texOffs(71, 106).addBox(-0.5F, -0.5F, -8.5F, 1, 1, 9)
                .texOffs(92, 127).addBox(-1, -3.5F, -9.5F, 2, 7, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("ahumador", CubeListBuilder.create()
                .texOffs(167, 146).addBox(-1.5F, -1.5F, -3.5F, 3, 4, 3)
                .texOffs(15, 188).addBox(-0.5F, -3.5F, -3, 1, 2, 1)
                .texOffs(95, 179).addBox(-0.75F, -1, -0.6F, 2, 3, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("cucharon", CubeListBuilder.create()
                .texOffs(81, 146).addBox(-0.5F, -0.5F, -6, 1, 1, 6)
                .texOffs(144, 174).addBox(-1.5F, -1, -8, 3, 2, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("espatula", CubeListBuilder.create()
                .texOffs(208, 161).addBox(-0.5F, -0.5F, -4, 1, 1, 4)
                .texOffs(118, 174).addBox(-1.5F, -0.5F, -7, 3, 1, 3),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("agujas", CubeListBuilder.create()
                .texOffs(92, 106).addBox(-0.5F, -0.5F, -8.5F, 1, 1, 9)
                .texOffs(54, 127).addBox(0.6F, -0.5F, -7.5F, 1, 1, 8),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("catalejo", CubeListBuilder.create()
                .texOffs(113, 106).addBox(-0.75F, -1, -7.5F, 2, 2, 8)
                .texOffs(191, 174).addBox(-1.25F, -1.5F, -8.5F, 3, 3, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("martillo", CubeListBuilder.create()
                .texOffs(65, 137).addBox(-0.5F, -0.5F, -7, 1, 1, 7)
                .texOffs(216, 154).addBox(-1.5F, -2, -9, 3, 4, 2),
                PartPose.offset(0, 3, 0));
        // The rod rises from y 1 to -9 above the hand instead of pointing forward. The aspas child
        // is placed at the rod's top, y -9.
        PartDefinition molinillo = brazoDer.addOrReplaceChild("molinillo", CubeListBuilder.create()
                .texOffs(26, 83).addBox(-0.5F, -9, -0.5F, 1, 10, 1),
                PartPose.offset(0, 3, 0));
        // A flat 7×7 plane centred on its pivot at z -0.8, just in front of the rod's front face
        // at -0.5. As a separate part it can be spun without moving the rod.
        molinillo.addOrReplaceChild("aspas", CubeListBuilder.create()
                .texOffs(96, 146).addBox(-3.5F, -3.5F, 0, 7, 7, 0),
                PartPose.offset(0, -9, -0.8F));
        // The second cube has a height of 0, making it a flat sheet at y -0.9, just above the
        // 1-thick cover below it. libro uses the same shapes with different texture areas.
        brazoDer.addOrReplaceChild("grimorio", CubeListBuilder.create()
                .texOffs(75, 174).addBox(-2, -0.5F, -4.5F, 4, 1, 3)
                .texOffs(222, 179).addBox(-1.5F, -0.9F, -4.2F, 3, 0, 2.5F),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("jarra", CubeListBuilder.create()
                .texOffs(140, 154).addBox(-1.5F, -1, -3.5F, 3, 3, 3)
                .texOffs(20, 188).addBox(1.6F, -0.5F, -2.5F, 1, 2, 1)
                .texOffs(171, 184).addBox(-1, -1.6F, -3, 2, 1, 2),
                PartPose.offset(0, 3, 0));
        // The only child of brazoIzq. Its offset is half a unit lower than the right-hand tools, y
        // 3.5, and one unit forward, z -1.
        brazoIzq.addOrReplaceChild("ovillo", CubeListBuilder.create()
                .texOffs(153, 154).addBox(-1.5F, -1, -2, 3, 3, 3),
                PartPose.offset(0, 3.5F, -1));
        // Kept in a variable so that sedal can be attached to it. The 12-long rod spans z -12 to
        // 0, forward from the hand.
        PartDefinition cana = brazoDer.addOrReplaceChild("cana", CubeListBuilder.create()
                .texOffs(117, 56).addBox(-0.5F, -0.5F, -12, 1, 1, 12)
                .texOffs(211, 188).addBox(-1, 0.5F, -2, 2, 1, 1),
                PartPose.offset(0, 3, 0));
        // The pivot at z -11.5 sits near the rod's tip at -12. The thin box hangs 9 units down
        // from it, so a rotation here swings the line from the tip.
        cana.addOrReplaceChild("sedal", CubeListBuilder.create()
                .texOffs(193, 106).addBox(-0.25F, 0, -0.25F, 0.5F, 9, 0.5F),
                PartPose.offset(0, 0, -11.5F));
        brazoDer.addOrReplaceChild("azada", CubeListBuilder.create()
                .texOffs(134, 106).addBox(-0.5F, -0.5F, -9, 1, 1, 9)
                .texOffs(180, 184).addBox(-1.5F, 0, -9.5F, 3, 2, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("hacha", CubeListBuilder.create()
                .texOffs(73, 127).addBox(-0.5F, -0.5F, -8, 1, 1, 8)
                .texOffs(63, 168).addBox(-0.5F, -3, -8.5F, 1, 3, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("regadera", CubeListBuilder.create()
                .texOffs(166, 154).addBox(-1.5F, -1.5F, -4, 3, 3, 3)
                .texOffs(200, 174).addBox(-0.5F, -1.5F, -7, 1, 1, 3)
                .texOffs(25, 188).addBox(-0.5F, -3, -2.5F, 1, 1.5F, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("libro", CubeListBuilder.create()
                .texOffs(90, 174).addBox(-2, -0.5F, -4.5F, 4, 1, 3)
                .texOffs(235, 179).addBox(-1.5F, -0.9F, -4.2F, 3, 0, 2.5F),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("laud", CubeListBuilder.create()
                .texOffs(219, 161).addBox(-1.5F, -1.5F, -4, 3, 3, 2)
                .texOffs(179, 154).addBox(-0.5F, -1, -9, 1, 1, 5),
                PartPose.offset(0, 3, 0));
        // A vertical pole from y -14 to 2, capped by a 2×2×2 cube at -16 to -14. Its 1×16×1 box
        // takes 4 by 17 texels from u 194, right after the capucha's area, which ends at u 193.
        brazoDer.addOrReplaceChild("lanza", CubeListBuilder.create()
                .texOffs(194, 0).addBox(-0.5F, -14, -0.5F, 1, 16, 1)
                .texOffs(209, 174).addBox(-1, -16, -1, 2, 2, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("lupa", CubeListBuilder.create()
                .texOffs(218, 174).addBox(-0.5F, -0.5F, -3, 1, 1, 3)
                .texOffs(227, 174).addBox(-1.5F, -2.5F, -5, 3, 3, 1),
                PartPose.offset(0, 3, 0));
        // Built from four cubes. The 14-tall shaft rises to y -12, a 1-unit cube sits above it, a
        // 3-long bar at y -14 runs forward, and a short drop at z -3.5 hangs from the bar's front
        // end.
        brazoDer.addOrReplaceChild("cayado", CubeListBuilder.create()
                .texOffs(57, 25).addBox(-0.5F, -12, -0.5F, 1, 14, 1)
                .texOffs(65, 192).addBox(-0.5F, -13, -0.5F, 1, 1, 1)
                .texOffs(236, 174).addBox(-0.5F, -14, -2.5F, 1, 1, 3)
                .texOffs(30, 188).addBox(-0.5F, -13, -3.5F, 1, 1.5F, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("mortero", CubeListBuilder.create()
                .texOffs(182, 161).addBox(-1.5F, -1, -3.5F, 3, 2, 3)
                .texOffs(149, 179).addBox(-0.5F, -3, -2.5F, 1, 2.5F, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("paleta", CubeListBuilder.create()
                .texOffs(245, 174).addBox(-0.5F, -0.5F, -3, 1, 1, 3)
                .texOffs(131, 174).addBox(-1.5F, -0.5F, -6, 3, 0.5F, 3),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("carta", CubeListBuilder.create()
                .texOffs(48, 184).addBox(-1.5F, -0.5F, -4, 3, 0.5F, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("llave_inglesa", CubeListBuilder.create()
                .texOffs(111, 146).addBox(-0.5F, -0.5F, -6, 1, 1, 6)
                .texOffs(59, 184).addBox(-1.5F, -0.5F, -8, 3, 1, 2),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("telescopio", CubeListBuilder.create()
                .texOffs(155, 106).addBox(-0.75F, -1, -7.5F, 2, 2, 8)
                .texOffs(0, 179).addBox(-1.25F, -1.5F, -8.5F, 3, 3, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("pincel", CubeListBuilder.create()
                .texOffs(126, 146).addBox(-0.5F, -0.5F, -6, 1, 1, 6)
                .texOffs(224, 184).addBox(-0.5F, -0.5F, -7.5F, 1, 1, 1.5F),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("rodillo", CubeListBuilder.create()
                .texOffs(217, 168).addBox(-3, -1, -4, 6, 2, 2)
                .texOffs(70, 192).addBox(-4, -0.5F, -3.5F, 1, 1, 1)
                .texOffs(75, 192).addBox(3, -0.5F, -3.5F, 1, 1, 1),
                PartPose.offset(0, 3, 0));
        // The outer piece spans y -6 to 6 at z -3 to -2. The thin inner piece, 0.5 thick, spans z
        // -1.8 to -1.3, leaving a 0.2 gap behind it.
        brazoDer.addOrReplaceChild("arco", CubeListBuilder.create()
                .texOffs(144, 56).addBox(-0.5F, -6, -3, 1, 12, 1)
                .texOffs(217, 56).addBox(-0.25F, -5.5F, -1.8F, 0.5F, 11, 0.5F)
                .texOffs(35, 188).addBox(-0.5F, -1, -2.5F, 1, 2, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("silbato_domador", CubeListBuilder.create()
                .texOffs(9, 179).addBox(-0.5F, -0.5F, -3, 1, 1, 3)
                .texOffs(231, 184).addBox(-1, -1, -4, 2, 2, 1),
                PartPose.offset(0, 3, 0));
        brazoDer.addOrReplaceChild("remo", CubeListBuilder.create()
                .texOffs(226, 71).addBox(-0.5F, -0.5F, -10, 1, 1, 10)
                .texOffs(195, 161).addBox(-1, -0.5F, -14, 2, 0.5F, 4),
                PartPose.offset(0, 3, 0));
        // Placed on the body at z -6. Its box, z -1.5 to 1.5, spans body z -7.5 to -4.5, half a
        // unit in front of the capa's front at -4.
        cuerpo.addOrReplaceChild("cofre", CubeListBuilder.create()
                .texOffs(17, 154).addBox(-2.5F, -1.5F, -1.5F, 5, 3, 3)
                .texOffs(18, 179).addBox(-1, -3, -1, 2, 2, 2),
                PartPose.offset(0, -2.5F, -6));
        // The pole stands at the pivot (7, -5, -1) and rises from y 1.1 to -21.9. Each canopy
        // layer is centred on x -7 in the part's frame. For example, the 18-wide layer spans -16
        // to 2, and 7 + (-16 + 2) / 2 = 0, so the canopy sits over the body's centre line. The
        // 18×2×18 cube takes 72 by 20 texels from u 5.
        cuerpo.addOrReplaceChild("paraguas", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.5F, -21.9F, -0.5F, 1, 23, 1)
                .texOffs(78, 0).addBox(-16, -23, -9, 18, 1, 18)
                .texOffs(5, 0).addBox(-16, -22, -9, 18, 2, 18)
                .texOffs(0, 25).addBox(-14, -24, -7, 14, 1, 14)
                .texOffs(33, 117).addBox(-11, -25, -4, 8, 1, 8)
                .texOffs(27, 179).addBox(-8, -27, -1, 2, 2, 2)
                .texOffs(50, 188).addBox(-7.5F, -23.5F, -0.5F, 7, 1, 1),
                PartPose.offset(7, -5, -1));
        // This and the later neck parts (collar_cuentas, bandana, collar_hojas, melena,
        // cuello_piel, collar_conchas, collar_dientes, amuleto, campanilla) sit at the body pivot
        // with boxes near y -4.4 and z -4.6 to -4.9, in front of the capa at -4. They occupy the
        // same place, so they overlap when shown together.
        cuerpo.addOrReplaceChild("bufanda", CubeListBuilder.create()
                .texOffs(0, 184).addBox(-2.5F, -4.4F, -4.9F, 5, 1.5F, 1)
                .texOffs(102, 179).addBox(0.5F, -2.9F, -5.1F, 1.5F, 3, 1),
                PartPose.offset(0, 0, 0));
        // Offset z 5 is the far end of pico_capucha's box, so this part follows that piece's 0.55
        // radian tilt.
        picoCapucha.addOrReplaceChild("pompon_capucha", CubeListBuilder.create()
                .texOffs(192, 154).addBox(-1.5F, -1.5F, -0.5F, 3, 3, 3),
                PartPose.offset(0, 0, 5));
        cuerpo.addOrReplaceChild("collar_cuentas", CubeListBuilder.create()
                .texOffs(95, 188).addBox(-2.5F, -4.3F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("bandana", CubeListBuilder.create()
                .texOffs(108, 188).addBox(-2.5F, -4.4F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("collar_hojas", CubeListBuilder.create()
                .texOffs(13, 184).addBox(-2.5F, -4.4F, -4.8F, 5, 1.5F, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("melena", CubeListBuilder.create()
                .texOffs(179, 179).addBox(-3, -4.4F, -4.8F, 6, 2, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("cuello_piel", CubeListBuilder.create()
                .texOffs(194, 179).addBox(-3, -4.4F, -4.8F, 6, 1.5F, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("collar_conchas", CubeListBuilder.create()
                .texOffs(121, 188).addBox(-2.5F, -4.3F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        cuerpo.addOrReplaceChild("collar_dientes", CubeListBuilder.create()
                .texOffs(134, 188).addBox(-2.5F, -4.3F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        // Rotated 0.25 radians about x and 0.45 about z from a pivot at the hood's back side.
        // plumas_izq negates the x offset and the z angle to mirror it.
        cabeza.addOrReplaceChild("plumas_der", CubeListBuilder.create()
                .texOffs(101, 127).addBox(-0.5F, -8, -0.5F, 1, 8, 1)
                .texOffs(100, 137).addBox(-0.5F, -6.5F, 1, 1, 6.5F, 1),
                PartPose.offsetAndRotation(-5.5F, -7, 2.5F, 0.25F, 0, 0.45F));
        cabeza.addOrReplaceChild("plumas_izq", CubeListBuilder.create()
                .texOffs(106, 127).addBox(-0.5F, -8, -0.5F, 1, 8, 1)
                .texOffs(105, 137).addBox(-0.5F, -6.5F, 1, 1, 6.5F, 1),
                PartPose.offsetAndRotation(5.5F, -7, 2.5F, 0.25F, 0, -0.45F));
        cuerpo.addOrReplaceChild("amuleto", CubeListBuilder.create()
                .texOffs(147, 188).addBox(-2.5F, -4.3F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        // In the pack's frame, these cubes start at z 5.5, the main pack box's back face. Each
        // 2×2×2 jar has a 1×1×1 cube on top of it, at y -4.5.
        mochila.addOrReplaceChild("frascos", CubeListBuilder.create()
                .texOffs(36, 179).addBox(-3, -3.5F, 5.5F, 2, 2, 2)
                .texOffs(80, 192).addBox(-2.5F, -4.5F, 6, 1, 1, 1)
                .texOffs(45, 179).addBox(1, -3.5F, 5.5F, 2, 2, 2)
                .texOffs(85, 192).addBox(1.5F, -4.5F, 6, 1, 1, 1),
                PartPose.offset(0, 0, 0));
        // The pivot at x 5.5 is on the hood's right side. The boxes span x 0 to 1 from there, so
        // they sit just outside it. flor_capucha uses the mirrored x -5.5 with boxes running to
        // negative x.
        cabeza.addOrReplaceChild("estrella_mar", CubeListBuilder.create()
                .texOffs(54, 179).addBox(0, -0.5F, -1.5F, 1, 1, 3)
                .texOffs(90, 192).addBox(0, -1.5F, -0.5F, 1, 1, 1)
                .texOffs(95, 192).addBox(0, 0.5F, -0.5F, 1, 1, 1),
                PartPose.offset(5.5F, -6, 1));
        cuerpo.addOrReplaceChild("campanilla", CubeListBuilder.create()
                .texOffs(160, 188).addBox(-2.5F, -4.3F, -4.6F, 5, 1, 1),
                PartPose.offset(0, 0, 0));
        // Spreads four cubes over the pack. Two sit beside it at x -6 to -4, and two sit near the
        // top of the back face, from z 5.5 at y -5.5 to -3.5.
        mochila.addOrReplaceChild("setitas", CubeListBuilder.create()
                .texOffs(100, 192).addBox(-5, 1.2F, 3, 1, 1, 1)
                .texOffs(227, 154).addBox(-6, 0.2F, 2, 1, 3, 3)
                .texOffs(105, 192).addBox(-1, -4.5F, 5.5F, 1, 1, 1)
                .texOffs(70, 184).addBox(-2, -5.5F, 5.5F, 3, 1, 2),
                PartPose.offset(0, 0, 0));
        cabeza.addOrReplaceChild("flor_capucha", CubeListBuilder.create()
                .texOffs(236, 154).addBox(-1, -1.5F, -1.5F, 1, 3, 3)
                .texOffs(110, 192).addBox(-1.5F, -0.5F, -0.5F, 1, 1, 1),
                PartPose.offset(-5.5F, -6, 1));
        // The pivot sits at x -3.5 on the hood's top, y -9. A -0.45 radian z-rotation leans the
        // branch outward. astas_izq negates the x offset, the side-branch x extents and the angle.
        cabeza.addOrReplaceChild("astas_der", CubeListBuilder.create()
                .texOffs(250, 154).addBox(-0.5F, -5, -0.5F, 1, 5, 1)
                .texOffs(218, 188).addBox(-2.5F, -4, -0.5F, 2, 1, 1)
                .texOffs(40, 188).addBox(-1.5F, -6.5F, -0.5F, 1, 2, 1),
                PartPose.offsetAndRotation(-3.5F, -9, 0, 0, 0, -0.45F));
        cabeza.addOrReplaceChild("astas_izq", CubeListBuilder.create()
                .texOffs(0, 161).addBox(-0.5F, -5, -0.5F, 1, 5, 1)
                .texOffs(225, 188).addBox(0.5F, -4, -0.5F, 2, 1, 1)
                .texOffs(45, 188).addBox(0.5F, -6.5F, -0.5F, 1, 2, 1),
                PartPose.offsetAndRotation(3.5F, -9, 0, 0, 0, 0.45F));
        // Has no rotation. The three stepped cubes start at the hood's side, x -5.5, and curve
        // down from y -1.5 to 4.5 relative to the pivot. cuerno_izq mirrors each cube's x range.
        cabeza.addOrReplaceChild("cuerno_der", CubeListBuilder.create()
                .texOffs(230, 161).addBox(-2, -1.5F, -1, 2, 2, 3)
                .texOffs(45, 168).addBox(-3, 0, 0.5F, 2, 3, 2)
                .texOffs(63, 179).addBox(-2.5F, 2.5F, -1, 2, 2, 2),
                PartPose.offset(-5.5F, -7.5F, 0.5F));
        cabeza.addOrReplaceChild("cuerno_izq", CubeListBuilder.create()
                .texOffs(241, 161).addBox(0, -1.5F, -1, 2, 2, 3)
                .texOffs(54, 168).addBox(1, 0, 0.5F, 2, 3, 2)
                .texOffs(72, 179).addBox(0.5F, 2.5F, -1, 2, 2, 2),
                PartPose.offset(5.5F, -7.5F, 0.5F));

        // The mesh is wrapped with a 256 by 256 texture size. UVs are found by dividing the
        // texOffs positions by these sizes, so the bound texture must follow this grid, and every
        // texture area above must stay inside 256 by 256.
        return LayerDefinition.create(malla, 256, 256);
    }
}

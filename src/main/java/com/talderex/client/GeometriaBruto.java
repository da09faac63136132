/*
 * Builds the part tree and box geometry of a small biped entity model in one static call, and
 * wraps it as a layer definition on a 256x256 texture. A root pivot at y 24 carries two legs and a
 * body. The body carries arms, head, two tails, a backpack, a front box, an umbrella and neck
 * pieces, and these in turn hold hats and head ornaments, hand-held tools, and cargo stacked on a
 * box on top of the backpack. Each child's offset is measured from its parent's pivot, so moving a
 * parent moves its whole subtree. Several sibling groups (hats, tools, cargo, neck pieces) share
 * one anchor and overlap in space, and nothing is kept between calls.
 */
package com.talderex.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Final class with a private constructor, so it serves only as a namespace for the static crear.
 */
public final class GeometriaBruto {
    private GeometriaBruto() {}

    /**
     * Each call creates a fresh MeshDefinition and returns it wrapped, so callers never share
     * builder state. The names passed to addOrReplaceChild become the keys that ModelPart.getChild
     * uses after baking. A repeated name under the same parent replaces the earlier part together
     * with its children, so names must stay unique per parent and must match any code that looks
     * them up. Offsets and sizes are in model pixels, rotations are in radians, and negative Y
     * points up.
     */
    public static LayerDefinition crear() {
        MeshDefinition malla = new MeshDefinition();
        // The mesh root itself gets no geometry; everything hangs from the single child raiz added
        // next.
        PartDefinition raizMalla = malla.getRoot();

        // The empty cube list means raiz only supplies a pivot. In entity models y 24 is the
        // ground line, so a box whose lowest edge reaches absolute 24 touches the ground. Every
        // descendant's absolute height is this 24 plus the chain of offsets below it.
        PartDefinition raiz = raizMalla.addOrReplaceChild("raiz", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // Worked numbers: the pivot lands at 24 - 4 = 20 and the box spans y -1..4, so the leg
        // covers absolute 19..24 and its bottom sits exactly on the ground line. The inner edge is
        // at -2.6 + 1.5 = -1.1, which leaves a 2.2 gap to the other leg.
        raiz.addOrReplaceChild("pierna_der", CubeListBuilder.create().texOffs(132, 140).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 5.0F, 3.0F), PartPose.offset(-2.6F, -4.0F, 0.0F));
        // Mirror of pierna_der across x = 0; only the offset sign and the texture column differ,
        // so a box change to one leg needs repeating here to keep them symmetric.
        raiz.addOrReplaceChild("pierna_izq", CubeListBuilder.create().texOffs(145, 140).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 5.0F, 3.0F), PartPose.offset(2.6F, -4.0F, 0.0F));

        // The body pivot also lands at absolute 20. The 10x9x8 box spans y -9..0, which is
        // absolute 11..20, so it overlaps the leg tops (19) by one pixel. The 3x2x1 box sits at z
        // -5..-4, directly against the front face at z -4. The part is held in a variable because
        // most later parts attach to it.
        PartDefinition cuerpo = raiz.addOrReplaceChild("cuerpo", 
                CubeListBuilder.create()
                        .texOffs(194, 0).addBox(-5.0F, -9.0F, -4.0F, 10.0F, 9.0F, 8.0F)
                        .texOffs(135, 188).addBox(-1.5F, -5.0F, -5.0F, 3.0F, 2.0F, 1.0F),
                PartPose.offset(0.0F, -4.0F, 0.0F));
                
        // --- CAPA ---
        cuerpo.addOrReplaceChild("capa", 
                CubeListBuilder.create()
                        .texOffs(53, 57).addBox(-6.5F, -10.0F, -5.0F, 13.0F, 3.0F, 10.0F)
                        .texOffs(100, 57).addBox(-6.0F, -4.6F, -4.6F, 12.0F, 3.0F, 9.2F),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        
        // The pivot sits just behind the back face (z 4.2 against 4) and off-centre at x 2.5. A
        // 0.4 rad (about 23°) yaw turns the box, which runs from z 0 to 3, around that pivot.
        cuerpo.addOrReplaceChild("cola", CubeListBuilder.create().texOffs(127, 149).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 3.0F), PartPose.offsetAndRotation(2.5F, -1.0F, 4.2F, 0.0F, 0.4F, 0.0F));
        // Same back anchor but centred. A -0.4 rad tilt about X swings the 7-deep box, which
        // starts at the pivot and runs backward, around the pivot's X axis.
        cuerpo.addOrReplaceChild("cola_larga", CubeListBuilder.create().texOffs(85, 108).addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 7.0F), PartPose.offsetAndRotation(0.0F, -1.0F, 4.2F, -0.4F, 0.0F, 0.0F));

        // The shoulder pivot at (-7.8, -9) is level with the body's top edge (-9), and the arm
        // hangs down from it. The 4x5x4 box covers y 0..5 and the 5x5x5 box covers 4.9..9.9,
        // overlapping by 0.1. The upper box's inner edge is at -7.8 + 2 = -5.8, 0.8 clear of the
        // body side at -5. All tools except ovillo attach here.
        PartDefinition brazo_der = cuerpo.addOrReplaceChild("brazo_der", CubeListBuilder.create().texOffs(121, 130).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 5.0F, 4.0F).texOffs(106, 108).addBox(-2.5F, 4.9F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offset(-7.8F, -9.0F, -0.5F));
        // Mirror of brazo_der at x 7.8; of the parts shown, ovillo is its only child.
        PartDefinition brazo_izq = cuerpo.addOrReplaceChild("brazo_izq", CubeListBuilder.create().texOffs(138, 130).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 5.0F, 4.0F).texOffs(127, 108).addBox(-2.5F, 4.9F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offset(7.8F, -9.0F, -0.5F));

        // The pivot at body y -9.2 is absolute 20 - 9.2 = 10.8, 0.2 above the body top at 11, and
        // it is moved 1.3 forward. The 9x8x8 box spans y -8..0. Hats further down use y -9
        // instead, the top of capucha, which is one pixel higher.
        PartDefinition cabeza = cuerpo.addOrReplaceChild("cabeza", CubeListBuilder.create().texOffs(0, 25).addBox(-4.5F, -8.0F, -4.0F, 9.0F, 8.0F, 8.0F), PartPose.offset(0.0F, -9.2F, -1.3F));

        // --- CAPUCHA ---
        cabeza.addOrReplaceChild("capucha", 
                CubeListBuilder.create()
                        .texOffs(151, 0).addBox(-5.5F, -9.0F, -5.0F, 11.0F, 9.0F, 10.0F)
                        .texOffs(208, 183).addBox(-5.5F, -9.5F, -6.0F, 11.0F, 2.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // The hood tip is pitched 0.55 rad (about 32°) about X from a pivot near the back of the
        // head top (y -8.5, z 3). It is kept in a variable so pompon_capucha can hang at z 5,
        // where this 5-deep box ends, and follow the same pitch.
        PartDefinition pico_capucha = cabeza.addOrReplaceChild("pico_capucha", CubeListBuilder.create().texOffs(75, 140).addBox(-3.0F, -1.5F, 0.0F, 6.0F, 3.0F, 5.0F), PartPose.offsetAndRotation(0.0F, -8.5F, 3.0F, 0.55F, 0.0F, 0.0F));
        // The ear hangs from a pivot on the head's side, runs 0..8 along Y from there, and is
        // rolled 0.75 rad (about 43°) about Z. oreja_izq uses the mirrored x and the opposite roll
        // sign, which keeps the pair symmetric.
        cabeza.addOrReplaceChild("oreja_der", CubeListBuilder.create().texOffs(56, 85).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 8.0F, 3.0F), PartPose.offsetAndRotation(-5.0F, -4.0F, -1.5F, 0.0F, 0.0F, 0.75F));
        cabeza.addOrReplaceChild("oreja_izq", CubeListBuilder.create().texOffs(69, 85).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 8.0F, 3.0F), PartPose.offsetAndRotation(5.0F, -4.0F, -1.5F, 0.0F, 0.0F, -0.75F));
        // A depth of 0 makes this a flat 3x1 plane just in front of the head face (z -4.4 against
        // -4.0). ceja_izq mirrors it with x 2.5 and a roll of +0.45.
        cabeza.addOrReplaceChild("ceja_der", CubeListBuilder.create().texOffs(170, 196).addBox(-1.5F, -0.5F, 0.0F, 3.0F, 1.0F, 0.0F), PartPose.offsetAndRotation(-2.5F, -6.2F, -4.4F, 0.0F, 0.0F, -0.45F));
        cabeza.addOrReplaceChild("ceja_izq", CubeListBuilder.create().texOffs(177, 196).addBox(-1.5F, -0.5F, 0.0F, 3.0F, 1.0F, 0.0F), PartPose.offsetAndRotation(2.5F, -6.2F, -4.4F, 0.0F, 0.0F, 0.45F));
        // Both eyelid boxes live in one part, so visibility and pose apply to the pair together.
        // Each sits at z -4.5..-3.5, half a pixel proud of the head face, over x -3.5..-1.5 and
        // 1.5..3.5 and y -5..-2.
        cabeza.addOrReplaceChild("parpados", CubeListBuilder.create().texOffs(135, 183).addBox(-3.5F, -5.0F, -4.5F, 2.0F, 3.0F, 1.0F).texOffs(142, 183).addBox(1.5F, -5.0F, -4.5F, 2.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));

        // The backpack pivot is at body (0, -8, 4.8). The 8x8x5 box starts at z 0.5, so it spans
        // body z 5.3..10.3, 1.3 behind the back face at 4. The 6x3x1 box continues from z 5.5,
        // exactly where the first ends. It is kept for its six children.
        PartDefinition mochila = cuerpo.addOrReplaceChild("mochila", CubeListBuilder.create().texOffs(182, 57).addBox(-4.0F, -4.0F, 0.5F, 8.0F, 8.0F, 5.0F).texOffs(34, 178).addBox(-3.0F, 0.5F, 5.5F, 6.0F, 3.0F, 1.0F), PartPose.offset(0.0F, -8.0F, 4.8F));
        // Worked stack: the pack top is at y -4, and this 3-high box at pivot -5 spans -8..-5,
        // leaving a one-pixel gap above the pack.
        mochila.addOrReplaceChild("saco_dormir", CubeListBuilder.create().texOffs(27, 157).addBox(-5.0F, -3.0F, -1.5F, 10.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -5.0F, 3.0F));
        // baul rests on saco_dormir: pivot -8 with a 5-high box gives -13..-8 in mochila space,
        // touching the saco top at -8. Every carga_ part hangs from it.
        PartDefinition baul = mochila.addOrReplaceChild("baul", CubeListBuilder.create().texOffs(58, 108).addBox(-4.0F, -5.0F, -2.5F, 8.0F, 5.0F, 5.0F), PartPose.offset(0.0F, -8.0F, 3.0F));
        // The pivot x 5 with box x -1..1 puts it at pack x 4..6, overhanging the pack side at 4;
        // the 1x1x1 box sits one pixel above the 2x3x2 box.
        mochila.addOrReplaceChild("farol", CubeListBuilder.create().texOffs(83, 172).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F).texOffs(30, 196).addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(5.0F, -1.0F, 3.0F));
        // On the other side, pivot x -4 and box x -2.5..-0.5 give -6.5..-4.5, just outside the
        // pack side at -4.
        mochila.addOrReplaceChild("bolsa", CubeListBuilder.create().texOffs(26, 165).addBox(-2.5F, -1.5F, -1.5F, 2.0F, 3.0F, 3.0F), PartPose.offset(-4.0F, -3.0F, 3.0F));

        // SOPORTES VISUALES DE LAS PROFESIONES
        PartDefinition carga_minero = baul.addOrReplaceChild("carga_minero", CubeListBuilder.create().texOffs(120, 157).addBox(-2.5F, -2.5F, -1.5F, 3.0F, 3.0F, 3.0F).texOffs(204, 178).addBox(0.5F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // Nested under carga_minero, so it moves with that cargo. A 1x7x1 shaft rises 7 from a
        // pivot at x -4, and a 5x1x1 bar caps it at y -8..-7. The whole piece is rolled 0.54 rad
        // (about 31°) about Z.
        carga_minero.addOrReplaceChild("pico_carga", CubeListBuilder.create().texOffs(171, 140).addBox(-0.5F, -7.0F, -0.5F, 1.0F, 7.0F, 1.0F).texOffs(132, 192).addBox(-2.5F, -8.0F, -0.5F, 5.0F, 1.0F, 1.0F), PartPose.offsetAndRotation(-4.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.54F));
        
        // The carga_ group (carga_minero included) shares the anchor (0, -5, 0) on baul. Because
        // baul's box top is at -5, these boxes, which span negative y up to 0, sit on its lid.
        // They all occupy the same space, so several shown at once would interpenetrate.
        baul.addOrReplaceChild("carga_apicultor", CubeListBuilder.create().texOffs(76, 149).addBox(-2.5F, -4.0F, -1.5F, 5.0F, 4.0F, 3.0F).texOffs(81, 165).addBox(-3.0F, -4.5F, -2.0F, 6.0F, 1.0F, 4.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // The 1x1x1 box at x 2.5..3.5 sits just past the 5-wide base's side at 2.5.
        baul.addOrReplaceChild("carga_cocinero", CubeListBuilder.create().texOffs(0, 149).addBox(-2.5F, -3.0F, -2.0F, 5.0F, 3.0F, 4.0F).texOffs(49, 178).addBox(-2.0F, -3.5F, -1.5F, 4.0F, 1.0F, 3.0F).texOffs(35, 196).addBox(2.5F, -2.5F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_alfarero", CubeListBuilder.create().texOffs(217, 149).addBox(-1.5F, -4.0F, -1.5F, 3.0F, 4.0F, 3.0F).texOffs(144, 188).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 1.0F, 2.0F).texOffs(213, 178).addBox(1.5F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // Two 3x3x3 boxes sit side by side at x -3..0 and 0..3, and a third rests on them at y
        // -5.5..-2.5, overlapping them by half a pixel.
        baul.addOrReplaceChild("carga_tejedor", CubeListBuilder.create().texOffs(133, 157).addBox(-3.0F, -3.0F, -1.5F, 3.0F, 3.0F, 3.0F).texOffs(146, 157).addBox(0.0F, -3.0F, -1.5F, 3.0F, 3.0F, 3.0F).texOffs(159, 157).addBox(-1.5F, -5.5F, -1.0F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // The 1x1x6 box at z -0.5..5.5 runs 4.5 behind the 2-deep base (z -1..1).
        baul.addOrReplaceChild("carga_cartografo", CubeListBuilder.create().texOffs(162, 172).addBox(-3.0F, -2.0F, -1.0F, 6.0F, 2.0F, 2.0F).texOffs(64, 178).addBox(-2.5F, -4.0F, -1.0F, 5.0F, 2.0F, 2.0F).texOffs(142, 149).addBox(-1.0F, -5.0F, -0.5F, 1.0F, 1.0F, 6.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_herrero", CubeListBuilder.create().texOffs(80, 188).addBox(-1.5F, -1.0F, -1.0F, 3.0F, 1.0F, 2.0F).texOffs(40, 196).addBox(-0.5F, -2.0F, -0.5F, 1.0F, 1.0F, 1.0F).texOffs(179, 172).addBox(-2.5F, -3.0F, -1.5F, 5.0F, 1.0F, 3.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        
        // Kept in a variable so aspas_carga can be added under it. Its 1x6x1 stick spans x 1..2
        // and y -8..-2.
        PartDefinition carga_juguetero = baul.addOrReplaceChild("carga_juguetero", CubeListBuilder.create().texOffs(19, 149).addBox(-2.5F, -3.0F, -2.0F, 5.0F, 3.0F, 4.0F).texOffs(22, 157).addBox(1.0F, -8.0F, 0.0F, 1.0F, 6.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F)); 
        
        // The two 1x2x1 boxes at x 2..3 and -3..-2 flank the 3x3x3 block at -1.5..1.5, half a
        // pixel clear of each side.
        baul.addOrReplaceChild("carga_ocultista", CubeListBuilder.create().texOffs(153, 188).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 1.0F, 2.0F).texOffs(172, 157).addBox(-1.5F, -4.0F, -1.5F, 3.0F, 3.0F, 3.0F).texOffs(35, 192).addBox(2.0F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F).texOffs(40, 192).addBox(-3.0F, -2.0F, 0.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_cantinero", CubeListBuilder.create().texOffs(98, 140).addBox(-2.0F, -4.0F, -2.0F, 4.0F, 4.0F, 4.0F).texOffs(45, 196).addBox(-0.5F, -2.5F, -2.6F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_pescador", CubeListBuilder.create().texOffs(93, 149).addBox(-2.0F, -3.0F, -2.0F, 4.0F, 3.0F, 4.0F).texOffs(234, 192).addBox(-1.5F, -4.0F, -0.5F, 3.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_granjero", CubeListBuilder.create().texOffs(54, 157).addBox(-2.5F, -3.0F, -1.5F, 5.0F, 3.0F, 3.0F).texOffs(45, 192).addBox(-1.0F, -4.5F, -0.5F, 1.0F, 2.0F, 1.0F).texOffs(50, 192).addBox(1.0F, -4.0F, -0.5F, 1.0F, 1.5F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // Its two boxes have the same sizes and positions as the lower two of carga_cartografo;
        // only the texture offsets differ.
        baul.addOrReplaceChild("carga_lenador", CubeListBuilder.create().texOffs(196, 172).addBox(-3.0F, -2.0F, -1.0F, 6.0F, 2.0F, 2.0F).texOffs(79, 178).addBox(-2.5F, -4.0F, -1.0F, 5.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_florista", CubeListBuilder.create().texOffs(102, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(94, 178).addBox(-2.5F, -4.0F, -1.0F, 5.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // Three 1-high layers stack at y -1..0, -2..-1 and -3..-2, with the middle one 1 narrower.
        baul.addOrReplaceChild("carga_bibliotecario", CubeListBuilder.create().texOffs(213, 172).addBox(-2.5F, -1.0F, -1.5F, 5.0F, 1.0F, 3.0F).texOffs(109, 178).addBox(-2.0F, -2.0F, -1.5F, 4.0F, 1.0F, 3.0F).texOffs(230, 172).addBox(-2.5F, -3.0F, -1.5F, 5.0F, 1.0F, 3.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_musico", CubeListBuilder.create().texOffs(110, 149).addBox(-2.0F, -3.0F, -2.0F, 4.0F, 3.0F, 4.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // A single 6x5x1 slab standing upright at z -0.5..0.5.
        baul.addOrReplaceChild("carga_guardia", CubeListBuilder.create().texOffs(105, 157).addBox(-3.0F, -5.0F, -0.5F, 6.0F, 5.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_joyero", CubeListBuilder.create().texOffs(204, 165).addBox(-2.0F, -2.0F, -1.5F, 4.0F, 2.0F, 3.0F).texOffs(50, 196).addBox(-1.0F, -3.0F, -0.5F, 1.0F, 1.0F, 1.0F).texOffs(55, 196).addBox(0.5F, -3.0F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_pastor", CubeListBuilder.create().texOffs(71, 157).addBox(-2.5F, -3.0F, -1.5F, 5.0F, 3.0F, 3.0F).texOffs(60, 196).addBox(1.0F, -1.4F, -2.2F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_curandero", CubeListBuilder.create().texOffs(119, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(154, 178).addBox(-2.0F, -3.5F, -1.0F, 4.0F, 1.5F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_albanil", CubeListBuilder.create().texOffs(136, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(91, 188).addBox(-1.5F, -3.0F, -1.0F, 3.0F, 1.0F, 2.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_cartero", CubeListBuilder.create().texOffs(38, 149).addBox(-2.5F, -3.0F, -2.0F, 5.0F, 3.0F, 4.0F).texOffs(243, 192).addBox(-1.5F, -4.0F, -0.5F, 3.0F, 1.0F, 0.5F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_inventor", CubeListBuilder.create().texOffs(57, 149).addBox(-2.5F, -3.0F, -2.0F, 5.0F, 3.0F, 4.0F).texOffs(162, 188).addBox(-1.5F, -5.0F, -0.5F, 3.0F, 2.0F, 1.0F).texOffs(65, 196).addBox(1.5F, -4.0F, -1.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // A 6x2x2 base carries a 3x2x3 box at x -2.5..0.5 and a 1x1x1 box at x 1..2.
        baul.addOrReplaceChild("carga_astronomo", CubeListBuilder.create().texOffs(0, 178).addBox(-3.0F, -2.0F, -1.0F, 6.0F, 2.0F, 2.0F).texOffs(219, 165).addBox(-2.5F, -4.0F, -1.5F, 3.0F, 2.0F, 3.0F).texOffs(70, 196).addBox(1.0F, -3.0F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        // The 5x6x1 board stands at z 0.5..1.5, behind three 1x1x1 boxes in a row at z -1.5..-0.5.
        baul.addOrReplaceChild("carga_pintor", CubeListBuilder.create().texOffs(230, 149).addBox(-2.5F, -6.0F, 0.5F, 5.0F, 6.0F, 1.0F).texOffs(75, 196).addBox(-2.5F, -1.0F, -1.5F, 1.0F, 1.0F, 1.0F).texOffs(80, 196).addBox(-1.0F, -1.0F, -1.5F, 1.0F, 1.0F, 1.0F).texOffs(85, 196).addBox(0.5F, -1.0F, -1.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_panadero", CubeListBuilder.create().texOffs(153, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(117, 192).addBox(-3.0F, -3.0F, -0.5F, 6.0F, 1.0F, 1.0F).texOffs(243, 188).addBox(-1.0F, -3.5F, -1.5F, 2.0F, 1.5F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_arquero", CubeListBuilder.create().texOffs(158, 140).addBox(-1.5F, -5.0F, -1.5F, 3.0F, 5.0F, 3.0F).texOffs(55, 192).addBox(-1.0F, -7.0F, -1.0F, 1.0F, 2.0F, 1.0F).texOffs(163, 183).addBox(0.0F, -7.5F, 0.0F, 1.0F, 2.5F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_domador", CubeListBuilder.create().texOffs(170, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(223, 192).addBox(-2.0F, -3.0F, -0.5F, 4.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));
        baul.addOrReplaceChild("carga_barquero", CubeListBuilder.create().texOffs(187, 165).addBox(-2.5F, -2.0F, -1.5F, 5.0F, 2.0F, 3.0F).texOffs(168, 183).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 3.0F, 1.0F).texOffs(0, 196).addBox(-1.5F, -3.0F, -0.5F, 3.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -5.0F, 0.0F));

        // Zero depth makes a flat 6x6 plane centred on its pivot (1.5, -8, -0.3). That pivot is
        // the top of the carga_juguetero stick (x centre 1.5, top -8), 0.3 in front of it. As its
        // own part it can be rotated about that pivot without moving the stick.
        carga_juguetero.addOrReplaceChild("aspas_carga", CubeListBuilder.create().texOffs(185, 157).addBox(-3.0F, -3.0F, 0.0F, 6.0F, 6.0F, 0.0F), PartPose.offset(1.5F, -8.0F, -0.3F));

        // Start of the sombrero_ group, each anchored at head (0, -9, 0). That is the top of
        // capucha, one pixel above the head box top at -8, so boxes spanning negative y sit on the
        // hood; all share the anchor and overlap. Texture check for the last box: 2x2x1 at (250,
        // 188) needs 2*(2+1) = 6 columns and 1+2 = 3 rows, ending exactly at u 256, the texture's
        // edge.
        cabeza.addOrReplaceChild("sombrero_minero", CubeListBuilder.create().texOffs(161, 85).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(186, 140).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 1.0F, 6.0F).texOffs(250, 188).addBox(-1.0F, -2.5F, -4.6F, 2.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        // The 13x13 brim at y -1..0 overhangs the 11-wide hood by one pixel on each side.
        cabeza.addOrReplaceChild("sombrero_apicultor", CubeListBuilder.create().texOffs(97, 25).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(201, 130).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 2.0F, 6.0F).texOffs(90, 196).addBox(2.0F, -4.0F, -1.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_cocinero", CubeListBuilder.create().texOffs(88, 119).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(145, 57).addBox(-4.5F, -6.0F, -4.5F, 9.0F, 4.0F, 9.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        cabeza.addOrReplaceChild("sombrero_alfarero", CubeListBuilder.create().texOffs(116, 72).addBox(-4.5F, -1.5F, -4.5F, 9.0F, 1.5F, 9.0F).texOffs(95, 196).addBox(-0.5F, -2.5F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        cabeza.addOrReplaceChild("sombrero_tejedor", CubeListBuilder.create().texOffs(194, 85).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(198, 157).addBox(-1.5F, -5.0F, -1.5F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        cabeza.addOrReplaceChild("sombrero_cartografo", CubeListBuilder.create().texOffs(150, 25).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(198, 97).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 2.5F, 7.0F).texOffs(173, 183).addBox(3.6F, -5.0F, -1.0F, 1.0F, 3.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        // The 7x0.5x3 box at z -6.5..-3.5 juts past the hood front at -5. The two 3x1.5x1 boxes
        // sit side by side at x -3.5..-0.5 and 0.5..3.5.
        cabeza.addOrReplaceChild("sombrero_herrero", CubeListBuilder.create().texOffs(0, 97).addBox(-4.0F, -1.5F, -4.0F, 8.0F, 1.5F, 8.0F).texOffs(122, 172).addBox(-3.5F, -1.5F, -6.5F, 7.0F, 0.5F, 3.0F).texOffs(171, 188).addBox(-3.5F, -3.0F, -4.6F, 3.0F, 1.5F, 1.0F).texOffs(180, 188).addBox(0.5F, -3.0F, -4.6F, 3.0F, 1.5F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        cabeza.addOrReplaceChild("sombrero_juguetero", CubeListBuilder.create().texOffs(34, 72).addBox(-5.0F, -1.0F, -5.0F, 10.0F, 1.0F, 10.0F).texOffs(0, 72).addBox(-3.5F, -6.0F, -3.5F, 7.0F, 5.0F, 7.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        // Six boxes narrow upward from a 13-wide brim to a 1x1.5x1 at y -9.5..-8, which is the
        // highest point of any hat here.
        cabeza.addOrReplaceChild("sombrero_ocultista", CubeListBuilder.create().texOffs(203, 25).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(227, 97).addBox(-3.5F, -4.0F, -3.5F, 7.0F, 3.0F, 7.0F).texOffs(211, 140).addBox(-2.5F, -6.0F, -2.0F, 5.0F, 2.0F, 5.0F).texOffs(232, 165).addBox(-1.5F, -8.0F, -0.5F, 3.0F, 2.0F, 3.0F).texOffs(60, 192).addBox(-0.5F, -9.5F, 1.0F, 1.0F, 1.5F, 1.0F).texOffs(100, 196).addBox(3.6F, -3.0F, -2.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F));
        cabeza.addOrReplaceChild("sombrero_cantinero", CubeListBuilder.create().texOffs(75, 72).addBox(-5.0F, -1.0F, -5.0F, 10.0F, 1.0F, 10.0F).texOffs(0, 108).addBox(-3.5F, -4.0F, -3.5F, 7.0F, 3.0F, 7.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_pescador", CubeListBuilder.create().texOffs(33, 97).addBox(-4.0F, -3.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(0, 42).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(105, 196).addBox(3.7F, -2.5F, -1.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_granjero", CubeListBuilder.create().texOffs(53, 42).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(226, 130).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 2.0F, 6.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        // The side boxes have positive y (0.6..3.1), so they hang below the anchor. They sit at x
        // -6.2..-5.2 and 5.2..6.2, each overlapping the hood sides (±5.5) by 0.3.
        cabeza.addOrReplaceChild("sombrero_lenador", CubeListBuilder.create().texOffs(66, 97).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(0, 157).addBox(-6.2F, 0.6F, -2.0F, 1.0F, 2.5F, 4.0F).texOffs(11, 157).addBox(5.2F, 0.6F, -2.0F, 1.0F, 2.5F, 4.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_florista", CubeListBuilder.create().texOffs(106, 42).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(0, 140).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 2.0F, 6.0F).texOffs(0, 192).addBox(2.5F, -4.0F, -3.5F, 2.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_bibliotecario", CubeListBuilder.create().texOffs(25, 140).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 2.0F, 6.0F).texOffs(87, 85).addBox(-4.5F, -2.5F, -4.5F, 9.0F, 0.5F, 9.0F).texOffs(178, 183).addBox(3.8F, -2.0F, -0.5F, 1.0F, 2.6F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_musico", CubeListBuilder.create().texOffs(153, 72).addBox(-4.5F, -1.5F, -4.5F, 9.0F, 1.5F, 9.0F).texOffs(174, 130).addBox(-3.5F, -3.0F, -3.5F, 7.0F, 1.5F, 6.0F).texOffs(117, 172).addBox(2.2F, -7.0F, 1.2F, 1.0F, 4.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_guardia", CubeListBuilder.create().texOffs(0, 85).addBox(-4.0F, -3.0F, -4.0F, 8.0F, 3.0F, 8.0F).texOffs(0, 119).addBox(-0.5F, -6.0F, -3.0F, 1.0F, 3.0F, 7.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        // Two boxes have positive y and hang below the anchor. y 3.5..6.5 maps to head y
        // -5.5..-2.5, the same band as parpados (-5..-2), at z -5.6, in front of the hood front at
        // -5.
        cabeza.addOrReplaceChild("sombrero_joyero", CubeListBuilder.create().texOffs(50, 140).addBox(-3.0F, -1.5F, -3.0F, 6.0F, 1.5F, 6.0F).texOffs(222, 178).addBox(1.5F, 3.5F, -5.6F, 3.0F, 3.0F, 0.4F).texOffs(183, 183).addBox(4.5F, 4.5F, -5.5F, 0.5F, 3.0F, 0.4F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_pastor", CubeListBuilder.create().texOffs(159, 42).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(58, 130).addBox(-3.0F, -3.5F, -3.0F, 6.0F, 2.5F, 6.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_curandero", CubeListBuilder.create().texOffs(117, 119).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(7, 192).addBox(-1.0F, -1.7F, -3.9F, 2.0F, 1.3F, 0.5F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_albanil", CubeListBuilder.create().texOffs(146, 119).addBox(-3.5F, -2.5F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(124, 85).addBox(-4.5F, -0.5F, -4.5F, 9.0F, 0.5F, 9.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_cartero", CubeListBuilder.create().texOffs(175, 119).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(143, 172).addBox(-3.0F, -1.1F, -6.4F, 6.0F, 0.5F, 3.0F).texOffs(110, 196).addBox(-0.5F, -1.5F, -3.8F, 1.0F, 1.0F, 0.5F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_inventor", CubeListBuilder.create().texOffs(99, 97).addBox(-4.0F, -1.5F, -4.0F, 8.0F, 1.5F, 8.0F).texOffs(189, 188).addBox(-3.5F, -3.0F, -4.6F, 3.0F, 1.5F, 1.0F).texOffs(198, 188).addBox(0.5F, -3.0F, -4.6F, 3.0F, 1.5F, 1.0F).texOffs(188, 183).addBox(-0.5F, -4.0F, -0.5F, 1.0F, 2.5F, 1.0F).texOffs(207, 188).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 1.0F, 2.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_astronomo", CubeListBuilder.create().texOffs(204, 119).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(232, 140).addBox(-2.5F, -4.0F, -2.5F, 5.0F, 2.0F, 5.0F).texOffs(0, 172).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 2.0F, 3.0F).texOffs(14, 192).addBox(-1.0F, -7.5F, -0.5F, 2.0F, 1.5F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_pintor", CubeListBuilder.create().texOffs(190, 72).addBox(-4.5F, -1.5F, -4.5F, 9.0F, 1.5F, 9.0F).texOffs(115, 196).addBox(-0.5F, -2.5F, -0.5F, 1.0F, 1.0F, 1.0F).texOffs(193, 183).addBox(3.6F, -3.5F, -0.5F, 1.0F, 2.5F, 1.0F).texOffs(231, 178).addBox(3.1F, -5.5F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_panadero", CubeListBuilder.create().texOffs(132, 97).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(0, 130).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 1.5F, 7.0F).texOffs(198, 183).addBox(-4.6F, -2.5F, 0.0F, 1.0F, 3.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_arquero", CubeListBuilder.create().texOffs(165, 97).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 2.0F, 8.0F).texOffs(15, 188).addBox(-2.0F, -1.5F, -6.0F, 4.0F, 1.0F, 2.0F).texOffs(66, 165).addBox(2.5F, -6.5F, 1.0F, 1.0F, 5.0F, 1.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_domador", CubeListBuilder.create().texOffs(0, 57).addBox(-6.5F, -1.0F, -6.5F, 13.0F, 1.0F, 13.0F).texOffs(29, 108).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 2.5F, 7.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 
        cabeza.addOrReplaceChild("sombrero_barquero", CubeListBuilder.create().texOffs(29, 130).addBox(-3.5F, -2.0F, -3.5F, 7.0F, 2.0F, 7.0F).texOffs(22, 119).addBox(-4.0F, -0.5F, -4.0F, 8.0F, 0.5F, 8.0F).texOffs(216, 188).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 1.0F, 2.0F), PartPose.offset(0.0F, -9.0F, 0.0F)); 

        // Start of the tool group, each anchored at brazo_der (0, 9, 0), inside the lower arm box
        // (4.9..9.9) and 0.9 above its bottom. Most tools extend along negative z from there. Here
        // a 9-long shaft spans z -8.5..0.5 and a 2x7x2 head crosses it at z -9.5..-7.5. They
        // overlap one another when shown together.
        brazo_der.addOrReplaceChild("pico", CubeListBuilder.create().texOffs(148, 108).addBox(-0.5F, -0.5F, -8.5F, 1.0F, 1.0F, 9.0F).texOffs(155, 130).addBox(-1.0F, -3.5F, -9.5F, 2.0F, 7.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The 3x4x3 box sits just forward at z -3.5..-0.5, and a 1x2x1 box rises above it at y
        // -3.5..-1.5.
        brazo_der.addOrReplaceChild("ahumador", CubeListBuilder.create().texOffs(243, 149).addBox(-1.5F, -1.5F, -3.5F, 3.0F, 4.0F, 3.0F).texOffs(65, 192).addBox(-0.5F, -3.5F, -3.0F, 1.0F, 2.0F, 1.0F).texOffs(149, 183).addBox(-0.75F, -1.0F, -0.6F, 2.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The 6-long handle ends at z -6, exactly where the 3x2x2 box begins, so the two boxes
        // meet with no gap.
        brazo_der.addOrReplaceChild("cucharon", CubeListBuilder.create().texOffs(157, 149).addBox(-0.5F, -0.5F, -6.0F, 1.0F, 1.0F, 6.0F).texOffs(193, 178).addBox(-1.5F, -1.0F, -8.0F, 3.0F, 2.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("espatula", CubeListBuilder.create().texOffs(39, 172).addBox(-0.5F, -0.5F, -4.0F, 1.0F, 1.0F, 4.0F).texOffs(167, 178).addBox(-1.5F, -0.5F, -7.0F, 3.0F, 1.0F, 3.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Two parallel 1x1 rods at x -0.5..0.5 and 0.6..1.6, 0.1 apart.
        brazo_der.addOrReplaceChild("agujas", CubeListBuilder.create().texOffs(169, 108).addBox(-0.5F, -0.5F, -8.5F, 1.0F, 1.0F, 9.0F).texOffs(83, 130).addBox(0.6F, -0.5F, -7.5F, 1.0F, 1.0F, 8.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Same box sizes and positions as telescopio; only the texture offsets differ.
        brazo_der.addOrReplaceChild("catalejo", CubeListBuilder.create().texOffs(190, 108).addBox(-0.75F, -1.0F, -7.5F, 2.0F, 2.0F, 8.0F).texOffs(240, 178).addBox(-1.25F, -1.5F, -8.5F, 3.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("martillo", CubeListBuilder.create().texOffs(115, 140).addBox(-0.5F, -0.5F, -7.0F, 1.0F, 1.0F, 7.0F).texOffs(37, 165).addBox(-1.5F, -2.0F, -9.0F, 3.0F, 4.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Kept in a variable for aspas; the stick rises from y 1 to -9.
        PartDefinition molinillo = brazo_der.addOrReplaceChild("molinillo", CubeListBuilder.create().texOffs(82, 85).addBox(-0.5F, -9.0F, -0.5F, 1.0F, 10.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // A flat 7x7 plane centred on the stick top (-9) and 0.8 in front of it. As a separate
        // part it can spin about this pivot on its own.
        molinillo.addOrReplaceChild("aspas", CubeListBuilder.create().texOffs(172, 149).addBox(-3.5F, -3.5F, 0.0F, 7.0F, 7.0F, 0.0F), PartPose.offset(0.0F, -9.0F, -0.8F));
        // Same boxes as libro. The second box has zero height, making a flat 3x2.5 sheet at y
        // -0.9, 0.4 above the first box's top.
        brazo_der.addOrReplaceChild("grimorio", CubeListBuilder.create().texOffs(124, 178).addBox(-2.0F, -0.5F, -4.5F, 4.0F, 1.0F, 3.0F).texOffs(28, 188).addBox(-1.5F, -0.9F, -4.2F, 3.0F, 0.0F, 2.5F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The 1x2x1 box at x 1.6..2.6 stands 0.1 off the 3-wide box's side at 1.5.
        brazo_der.addOrReplaceChild("jarra", CubeListBuilder.create().texOffs(211, 157).addBox(-1.5F, -1.0F, -3.5F, 3.0F, 3.0F, 3.0F).texOffs(70, 192).addBox(1.6F, -0.5F, -2.5F, 1.0F, 2.0F, 1.0F).texOffs(225, 188).addBox(-1.0F, -1.6F, -3.0F, 2.0F, 1.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The only item on brazo_izq; its anchor is 0.5 lower and 1 further forward than the tool
        // anchor on brazo_der.
        brazo_izq.addOrReplaceChild("ovillo", CubeListBuilder.create().texOffs(224, 157).addBox(-1.5F, -1.0F, -2.0F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, 9.5F, -1.0F));

        // CAÑA DE PESCAR EN EL BRAZO DERECHO
        PartDefinition cana = brazo_der.addOrReplaceChild("cana", CubeListBuilder.create().texOffs(209, 57).addBox(-0.5F, -0.5F, -12.0F, 1.0F, 1.0F, 12.0F).texOffs(9, 196).addBox(-1.0F, 0.5F, -2.0F, 2.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The pivot z -11.5 lies 0.5 inside the far end of the cana rod (box z -12..0), and the
        // 0.5x9x0.5 box hangs 9 down from there. As a child of cana it follows any pose applied to
        // the rod.
        cana.addOrReplaceChild("sedal", CubeListBuilder.create().texOffs(17, 119).addBox(-0.25F, 0.0F, -0.25F, 0.5F, 9.0F, 0.5F), PartPose.offset(0.0F, 0.0F, -11.5F));

        // The 3x2x1 blade at z -9.5..-8.5 hangs below the shaft line (y 0..2).
        brazo_der.addOrReplaceChild("azada", CubeListBuilder.create().texOffs(211, 108).addBox(-0.5F, -0.5F, -9.0F, 1.0F, 1.0F, 9.0F).texOffs(234, 188).addBox(-1.5F, 0.0F, -9.5F, 3.0F, 2.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("hacha", CubeListBuilder.create().texOffs(102, 130).addBox(-0.5F, -0.5F, -8.0F, 1.0F, 1.0F, 8.0F).texOffs(110, 172).addBox(-0.5F, -3.0F, -8.5F, 1.0F, 3.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("regadera", CubeListBuilder.create().texOffs(237, 157).addBox(-1.5F, -1.5F, -4.0F, 3.0F, 3.0F, 3.0F).texOffs(0, 183).addBox(-0.5F, -1.5F, -7.0F, 1.0F, 1.0F, 3.0F).texOffs(75, 192).addBox(-0.5F, -3.0F, -2.5F, 1.0F, 1.5F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("libro", CubeListBuilder.create().texOffs(139, 178).addBox(-2.0F, -0.5F, -4.5F, 4.0F, 1.0F, 3.0F).texOffs(41, 188).addBox(-1.5F, -0.9F, -4.2F, 3.0F, 0.0F, 2.5F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("laud", CubeListBuilder.create().texOffs(50, 172).addBox(-1.5F, -1.5F, -4.0F, 3.0F, 3.0F, 2.0F).texOffs(0, 165).addBox(-0.5F, -1.0F, -9.0F, 1.0F, 1.0F, 5.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Vertical rather than forward: the shaft spans y -14..2 and a 2x2x2 tip spans -16..-14,
        // so it reaches 16 above the hand anchor.
        brazo_der.addOrReplaceChild("lanza", CubeListBuilder.create().texOffs(231, 0).addBox(-0.5F, -14.0F, -0.5F, 1.0F, 16.0F, 1.0F).texOffs(9, 183).addBox(-1.0F, -16.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The 3x3x1 box at z -5..-4 sits one pixel past the end of the 3-long handle (z -3..0).
        brazo_der.addOrReplaceChild("lupa", CubeListBuilder.create().texOffs(18, 183).addBox(-0.5F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F).texOffs(27, 183).addBox(-1.5F, -2.5F, -5.0F, 3.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("cayado", CubeListBuilder.create().texOffs(92, 25).addBox(-0.5F, -12.0F, -0.5F, 1.0F, 14.0F, 1.0F).texOffs(120, 196).addBox(-0.5F, -13.0F, -0.5F, 1.0F, 1.0F, 1.0F).texOffs(36, 183).addBox(-0.5F, -14.0F, -2.5F, 1.0F, 1.0F, 3.0F).texOffs(80, 192).addBox(-0.5F, -13.0F, -3.5F, 1.0F, 1.5F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("mortero", CubeListBuilder.create().texOffs(13, 172).addBox(-1.5F, -1.0F, -3.5F, 3.0F, 2.0F, 3.0F).texOffs(203, 183).addBox(-0.5F, -3.0F, -2.5F, 1.0F, 2.5F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("paleta", CubeListBuilder.create().texOffs(45, 183).addBox(-0.5F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F).texOffs(180, 178).addBox(-1.5F, -0.5F, -6.0F, 3.0F, 0.5F, 3.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // A single 3x0.5x2 box, the simplest item in the tool group.
        brazo_der.addOrReplaceChild("carta", CubeListBuilder.create().texOffs(102, 188).addBox(-1.5F, -0.5F, -4.0F, 3.0F, 0.5F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("llave_inglesa", CubeListBuilder.create().texOffs(187, 149).addBox(-0.5F, -0.5F, -6.0F, 1.0F, 1.0F, 6.0F).texOffs(113, 188).addBox(-1.5F, -0.5F, -8.0F, 3.0F, 1.0F, 2.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Same geometry as catalejo, with its own texture offsets.
        brazo_der.addOrReplaceChild("telescopio", CubeListBuilder.create().texOffs(232, 108).addBox(-0.75F, -1.0F, -7.5F, 2.0F, 2.0F, 8.0F).texOffs(54, 183).addBox(-1.25F, -1.5F, -8.5F, 3.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("pincel", CubeListBuilder.create().texOffs(202, 149).addBox(-0.5F, -0.5F, -6.0F, 1.0F, 1.0F, 6.0F).texOffs(21, 192).addBox(-0.5F, -0.5F, -7.5F, 1.0F, 1.0F, 1.5F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // A 6-wide cylinder-like box across x -3..3, with 1x1x1 ends at x -4..-3 and 3..4.
        brazo_der.addOrReplaceChild("rodillo", CubeListBuilder.create().texOffs(17, 178).addBox(-3.0F, -1.0F, -4.0F, 6.0F, 2.0F, 2.0F).texOffs(125, 196).addBox(-4.0F, -0.5F, -3.5F, 1.0F, 1.0F, 1.0F).texOffs(130, 196).addBox(3.0F, -0.5F, -3.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // The 0.5-wide box at z -1.8..-1.3 runs alongside the 1-wide, 12-tall box at z -3..-2, 0.2
        // apart.
        brazo_der.addOrReplaceChild("arco", CubeListBuilder.create().texOffs(236, 57).addBox(-0.5F, -6.0F, -3.0F, 1.0F, 12.0F, 1.0F).texOffs(29, 72).addBox(-0.25F, -5.5F, -1.8F, 0.5F, 11.0F, 0.5F).texOffs(85, 192).addBox(-0.5F, -1.0F, -2.5F, 1.0F, 2.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        brazo_der.addOrReplaceChild("silbato_domador", CubeListBuilder.create().texOffs(63, 183).addBox(-0.5F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F).texOffs(28, 192).addBox(-1.0F, -1.0F, -4.0F, 2.0F, 2.0F, 1.0F), PartPose.offset(0.0F, 9.0F, 0.0F));
        // Longest forward reach of the tools: the shaft runs to z -10 and a 2x0.5x4 blade
        // continues to z -14.
        brazo_der.addOrReplaceChild("remo", CubeListBuilder.create().texOffs(33, 85).addBox(-0.5F, -0.5F, -10.0F, 1.0F, 1.0F, 10.0F).texOffs(26, 172).addBox(-1.0F, -0.5F, -14.0F, 2.0F, 0.5F, 4.0F), PartPose.offset(0.0F, 9.0F, 0.0F));

        // The pivot z -6 puts the 5x3x3 box at z -7.5..-4.5, half a pixel in front of the body
        // front at -4. The 2x2x2 box sits on top at y -3..-1.
        cuerpo.addOrReplaceChild("cofre", CubeListBuilder.create().texOffs(88, 157).addBox(-2.5F, -1.5F, -1.5F, 5.0F, 3.0F, 3.0F).texOffs(72, 183).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(0.0F, -2.5F, -6.0F));
        // Worked numbers: the canopy boxes span x -16..2 (centre -7) and the pivot sits at x 7, so
        // the canopy centres over body x 0. The 1x23x1 shaft stands at body x 7, beyond the body
        // side at 5. The top box reaches -27 from the pivot, which is absolute 24 - 4 - 5 - 27 =
        // -12, 36 pixels above the ground line.
        cuerpo.addOrReplaceChild("paraguas", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -21.9F, -0.5F, 1.0F, 23.0F, 1.0F).texOffs(78, 0).addBox(-16.0F, -23.0F, -9.0F, 18.0F, 1.0F, 18.0F).texOffs(5, 0).addBox(-16.0F, -22.0F, -9.0F, 18.0F, 2.0F, 18.0F).texOffs(35, 25).addBox(-14.0F, -24.0F, -7.0F, 14.0F, 1.0F, 14.0F).texOffs(55, 119).addBox(-11.0F, -25.0F, -4.0F, 8.0F, 1.0F, 8.0F).texOffs(81, 183).addBox(-8.0F, -27.0F, -1.0F, 2.0F, 2.0F, 2.0F).texOffs(100, 192).addBox(-7.5F, -23.5F, -0.5F, 7.0F, 1.0F, 1.0F), PartPose.offset(7.0F, -5.0F, -1.0F));
        
        // --- ACCESORIOS ---
        cuerpo.addOrReplaceChild("bufanda", CubeListBuilder.create().texOffs(54, 188).addBox(-2.5F, -4.4F, -4.9F, 5.0F, 1.5F, 1.0F).texOffs(156, 183).addBox(0.5F, -2.9F, -5.1F, 1.5F, 3.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // Attached at z 5, the end of the 5-deep pico_capucha box, so it follows that part's 0.55
        // rad pitch.
        pico_capucha.addOrReplaceChild("pompon_capucha", CubeListBuilder.create().texOffs(13, 165).addBox(-1.5F, -1.5F, -0.5F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, 0.0F, 5.0F));
        // The neck pieces use the body pivot with a zero offset, and their boxes sit around y
        // -4.4..-3.3, just in front of the body front (-4). collar_cuentas, bandana,
        // collar_conchas, collar_dientes, amuleto and campanilla are all 5x1x1 at nearly the same
        // spot and differ mainly in texture offset, so they overlap when visible together.
        cuerpo.addOrReplaceChild("collar_cuentas", CubeListBuilder.create().texOffs(145, 192).addBox(-2.5F, -4.3F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cuerpo.addOrReplaceChild("bandana", CubeListBuilder.create().texOffs(158, 192).addBox(-2.5F, -4.4F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cuerpo.addOrReplaceChild("collar_hojas", CubeListBuilder.create().texOffs(67, 188).addBox(-2.5F, -4.4F, -4.8F, 5.0F, 1.5F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // melena and cuello_piel are 6 wide and sit slightly further forward (z -4.8) than the
        // 5-wide pieces.
        cuerpo.addOrReplaceChild("melena", CubeListBuilder.create().texOffs(233, 183).addBox(-3.0F, -4.4F, -4.8F, 6.0F, 2.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cuerpo.addOrReplaceChild("cuello_piel", CubeListBuilder.create().texOffs(0, 188).addBox(-3.0F, -4.4F, -4.8F, 6.0F, 1.5F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cuerpo.addOrReplaceChild("collar_conchas", CubeListBuilder.create().texOffs(171, 192).addBox(-2.5F, -4.3F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cuerpo.addOrReplaceChild("collar_dientes", CubeListBuilder.create().texOffs(184, 192).addBox(-2.5F, -4.3F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));

        // The pivot sits at the hood side toward the back (x -5.5, z 2.5), pitched 0.25 rad and
        // rolled 0.45 rad. plumas_izq mirrors x and the roll sign but keeps the same pitch.
        cabeza.addOrReplaceChild("plumas_der", CubeListBuilder.create().texOffs(164, 130).addBox(-0.5F, -8.0F, -0.5F, 1.0F, 8.0F, 1.0F).texOffs(176, 140).addBox(-0.5F, -6.5F, 1.0F, 1.0F, 6.5F, 1.0F), PartPose.offsetAndRotation(-5.5F, -7.0F, 2.5F, 0.25F, 0.0F, 0.45F));
        cabeza.addOrReplaceChild("plumas_izq", CubeListBuilder.create().texOffs(169, 130).addBox(-0.5F, -8.0F, -0.5F, 1.0F, 8.0F, 1.0F).texOffs(181, 140).addBox(-0.5F, -6.5F, 1.0F, 1.0F, 6.5F, 1.0F), PartPose.offsetAndRotation(5.5F, -7.0F, 2.5F, 0.25F, 0.0F, -0.45F));
        cuerpo.addOrReplaceChild("amuleto", CubeListBuilder.create().texOffs(197, 192).addBox(-2.5F, -4.3F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // Zero offset on mochila. The boxes at z 5.5..7.5 start at the pack's back face (5.5): two
        // 2x2x2 boxes at x -3..-1 and 1..3, each topped by a 1x1x1.
        mochila.addOrReplaceChild("frascos", CubeListBuilder.create().texOffs(90, 183).addBox(-3.0F, -3.5F, 5.5F, 2.0F, 2.0F, 2.0F).texOffs(135, 196).addBox(-2.5F, -4.5F, 6.0F, 1.0F, 1.0F, 1.0F).texOffs(99, 183).addBox(1.0F, -3.5F, 5.5F, 2.0F, 2.0F, 2.0F).texOffs(140, 196).addBox(1.5F, -4.5F, 6.0F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // The pivot x 5.5 is the hood's side, and box x 0..1 places it just outside at 5.5..6.5.
        // flor_capucha uses -5.5 with box x -1..0 for the opposite side.
        cabeza.addOrReplaceChild("estrella_mar", CubeListBuilder.create().texOffs(108, 183).addBox(0.0F, -0.5F, -1.5F, 1.0F, 1.0F, 3.0F).texOffs(145, 196).addBox(0.0F, -1.5F, -0.5F, 1.0F, 1.0F, 1.0F).texOffs(150, 196).addBox(0.0F, 0.5F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(5.5F, -6.0F, 1.0F));
        cuerpo.addOrReplaceChild("campanilla", CubeListBuilder.create().texOffs(210, 192).addBox(-2.5F, -4.3F, -4.6F, 5.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        // Zero offset on mochila: the first pair of boxes sits at x -6..-4, off the pack's side,
        // and the second pair sits at y -5.5..-3.5 on the pack's back.
        mochila.addOrReplaceChild("setitas", CubeListBuilder.create().texOffs(155, 196).addBox(-5.0F, 1.2F, 3.0F, 1.0F, 1.0F, 1.0F).texOffs(48, 165).addBox(-6.0F, 0.2F, 2.0F, 1.0F, 3.0F, 3.0F).texOffs(160, 196).addBox(-1.0F, -4.5F, 5.5F, 1.0F, 1.0F, 1.0F).texOffs(124, 188).addBox(-2.0F, -5.5F, 5.5F, 3.0F, 1.0F, 2.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        cabeza.addOrReplaceChild("flor_capucha", CubeListBuilder.create().texOffs(57, 165).addBox(-1.0F, -1.5F, -1.5F, 1.0F, 3.0F, 3.0F).texOffs(165, 196).addBox(-1.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(-5.5F, -6.0F, 1.0F));
        // The pivot at head y -9 matches the hood top, rolled -0.45 rad. astas_izq mirrors the box
        // x offsets and the roll sign.
        cabeza.addOrReplaceChild("astas_der", CubeListBuilder.create().texOffs(71, 165).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F).texOffs(16, 196).addBox(-2.5F, -4.0F, -0.5F, 2.0F, 1.0F, 1.0F).texOffs(90, 192).addBox(-1.5F, -6.5F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offsetAndRotation(-3.5F, -9.0F, 0.0F, 0.0F, 0.0F, -0.45F));
        cabeza.addOrReplaceChild("astas_izq", CubeListBuilder.create().texOffs(76, 165).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F).texOffs(23, 196).addBox(0.5F, -4.0F, -0.5F, 2.0F, 1.0F, 1.0F).texOffs(95, 192).addBox(0.5F, -6.5F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.offsetAndRotation(3.5F, -9.0F, 0.0F, 0.0F, 0.0F, 0.45F));
        // No rotation; the boxes are built at x -3..0, so they extend outward from the pivot at
        // -5.5. cuerno_izq mirrors them at x 0..3 from 5.5.
        cabeza.addOrReplaceChild("cuerno_der", CubeListBuilder.create().texOffs(61, 172).addBox(-2.0F, -1.5F, -1.0F, 2.0F, 2.0F, 3.0F).texOffs(92, 172).addBox(-3.0F, 0.0F, 0.5F, 2.0F, 3.0F, 2.0F).texOffs(117, 183).addBox(-2.5F, 2.5F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(-5.5F, -7.5F, 0.5F));
        cabeza.addOrReplaceChild("cuerno_izq", CubeListBuilder.create().texOffs(72, 172).addBox(0.0F, -1.5F, -1.0F, 2.0F, 2.0F, 3.0F).texOffs(101, 172).addBox(1.0F, 0.0F, 0.5F, 2.0F, 3.0F, 2.0F).texOffs(126, 183).addBox(0.5F, 2.5F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(5.5F, -7.5F, 0.5F));

        // UVs are normalised by these texture sizes, so every texOffs plus its footprint of
        // 2*(w+d) columns and d+h rows must fit in 256x256. Example: the 18x1x18 canopy box of
        // paraguas at (78, 0) uses 72 columns (78..150) and 19 rows.
        return LayerDefinition.create(malla, 256, 256);
    }
}

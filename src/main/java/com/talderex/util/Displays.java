package com.talderex.util;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traduce los comandos /summon de item_display y block_display a armor_stands
 * invisibles con el objeto en la cabeza, y los `data merge entity` de sus
 * transformaciones a la pose de cabeza correspondiente.
 */
public final class Displays {

    /**
     * Group 1 is item or block, groups 2-4 are the coordinates as written, group 5 is the NBT
     * between the outer braces.
     */
    private static final Pattern SUMMON = Pattern.compile(
            "^summon minecraft:(item|block)_display (\\S+) (\\S+) (\\S+) \\{(.*)\\}$");
    /**
     * Matches only the int-array form [I;a,b,c,d]; other UUID forms are not carried over.
     */
    private static final Pattern UUID = Pattern.compile("UUID:(\\[I;[^\\]]*\\])");
    private static final Pattern TAGS = Pattern.compile("Tags:(\\[[^\\]]*\\])");
    private static final Pattern NOMBRE = Pattern.compile("CustomName:('[^']*')");
    private static final Pattern ITEM = Pattern.compile("item:\\{id:\"([^\"]+)\"");
    private static final Pattern BLOQUE = Pattern.compile("block_state:\\{Name:\"([^\"]+)\"");
    private static final Pattern GIRO = Pattern.compile(
            "left_rotation:\\[([-\\d.]+)f,([-\\d.]+)f,([-\\d.]+)f,([-\\d.]+)f\\]");
    private static final Pattern ESCALA = Pattern.compile("scale:\\[([-\\d.]+)f");
    /**
     * Group 1 is the target as written; ANCLAS lookups only hit when it is the canonical UUID
     * string that uuidTexto produces.
     */
    private static final Pattern MERGE = Pattern.compile(
            "^data merge entity (\\S+) \\{.*transformation:(\\{.*\\})\\}$");
    private static final Pattern TRASLADO = Pattern.compile("translation:\\[([-\\d.]+)f,([-\\d.]+)f,([-\\d.]+)f\\]");
    private static final Pattern ESCALA3 = Pattern.compile("scale:\\[([-\\d.]+)f,([-\\d.]+)f,([-\\d.]+)f\\]");

    /** Bajada desde el centro del modelo hasta la posición del armor_stand normal. */
    private static final double CENTRO = 1.78;
    /** La misma bajada para el armor_stand pequeño. */
    private static final double CENTRO_PEQUENO = 0.92;
    /** Ancla y marca de «pequeño» de cada block_display por UUID, para los merge posteriores. */
    private static final java.util.Map<String, double[]> ANCLAS = new java.util.HashMap<>();
    /** Bajada desde la posición del display hasta la del armor_stand normal. */
    private static final double CABEZA = 1.45;
    /** La misma bajada para el armor_stand pequeño. */
    private static final double CABEZA_PEQUENO = 0.73;

    private Displays() {}

    /**
     * Traduce una línea del .mcfunction: un summon de display se convierte en un
     * armor_stand (null si no tiene material), un merge de transformación en su
     * pose (y un tp si se conoce el ancla), otro `data merge entity` en null, y
     * cualquier otra línea se devuelve tal cual.
     */
    public static String adaptar(String linea) {
        Matcher m = SUMMON.matcher(linea);
        if (m.matches()) {
            String nbt = m.group(5);

            String material = buscar(ITEM, nbt);
            if (material == null) {
                material = buscar(BLOQUE, nbt);
            }
            if (material == null) {
                return null;
            }
            float escala = 1f;
            String mEsc = buscar(ESCALA, nbt);
            if (mEsc != null) {
                escala = Float.parseFloat(mEsc);
            }
            // Below 0.75 the small armor_stand is used, with its own vertical offsets.
            boolean pe = escala < 0.75f;
            double cabezaY = pe ? CABEZA_PEQUENO : CABEZA;
            String px = m.group(2);
            String pyS = mover(m.group(3), -cabezaY);
            String pz = m.group(4);
            String uuid = buscar(UUID, nbt);
            // Only block displays with a UUID get an anchor; they are placed by the model center
            // instead of the raw position.
            if ("block".equals(m.group(1)) && uuid != null) {
                // Se guarda el ancla por UUID y la posición pasa a ser el centro del modelo.
                double[] a = {numero(m.group(2)), numero(m.group(3)), numero(m.group(4)), (pe ? 1d : 0d)};
                if (ANCLAS.size() > 2000) {
                    ANCLAS.clear();
                }
                // A relative anchor means nothing to a later merge's absolute tp, so it is not kept.
                if (!(m.group(2) + m.group(3) + m.group(4)).contains("~")) ANCLAS.put(uuidTexto(uuid), a);
                double[] cc = centro(a, nbt);
                px = mover(m.group(2), cc[0] - a[0]);
                pyS = mover(m.group(3), cc[1] - a[1] - (pe ? CENTRO_PEQUENO : CENTRO));
                pz = mover(m.group(4), cc[2] - a[2]);
            }
            StringBuilder s = new StringBuilder();
            s.append(String.format(java.util.Locale.ROOT, "summon minecraft:armor_stand %s %s %s {", px, pyS, pz));
            if (uuid != null) {
                s.append("UUID:").append(uuid).append(',');
            }
            String tags = buscar(TAGS, nbt);
            if (tags != null) {
                s.append("Tags:").append(tags).append(',');
            }
            String nombre = buscar(NOMBRE, nbt);
            if (nombre != null) {
                s.append("CustomName:").append(nombre).append(',');
            }
            // 4144959 disables every equipment slot, so players cannot take the head item.
            s.append("Invisible:1b,Marker:1b,NoGravity:1b,Silent:1b,Invulnerable:1b,DisabledSlots:4144959,");
            if (pe) {
                s.append("Small:1b,");
            }
            // The item goes in the head slot of the equipment.
            s.append("equipment:{head:{id:\"").append(material).append("\",count:1}},");
            s.append("Pose:{Head:").append(pose(nbt)).append("}}");
            return s.toString();
        }

        Matcher d = MERGE.matcher(linea);
        if (d.matches()) {
            String giro = "data merge entity " + d.group(1) + " {Pose:{Head:"
                    + pose(d.group(2)) + "}}";
            var a = ANCLAS.get(d.group(1));
            if (a == null) {
                return giro; // sin ancla capturada: solo la pose
            }
            double[] cc = centro(a, d.group(2));
            // When the anchor is known, a tp line comes first and the pose line after, separated
            // by a newline.
            return String.format(java.util.Locale.ROOT, "tp %s %.4f %.4f %.4f\n", d.group(1), cc[0],
                    cc[1] - (a[3] > 0 ? CENTRO_PEQUENO : CENTRO), cc[2]) + giro;
        }
        // Any other data merge entity is dropped because it targets display fields the armor_stand
        // does not have.
        return linea.startsWith("data merge entity") ? null : linea;
    }

    /** Centro del modelo: ancla + translation + escala/2 rotada por left_rotation. */
    private static double[] centro(double[] a, String nbt) {
        double tx = 0, ty = 0, tz = 0;
        Matcher t = TRASLADO.matcher(nbt);
        if (t.find()) {
            tx = Double.parseDouble(t.group(1));
            ty = Double.parseDouble(t.group(2));
            tz = Double.parseDouble(t.group(3));
        }
        double sx = 1, sy = 1, sz = 1;
        Matcher e = ESCALA3.matcher(nbt);
        if (e.find()) {
            sx = Double.parseDouble(e.group(1));
            sy = Double.parseDouble(e.group(2));
            sz = Double.parseDouble(e.group(3));
        }
        double qx = 0, qy = 0, qz = 0, qw = 1;
        Matcher gi = GIRO.matcher(nbt);
        if (gi.find()) {
            qx = Double.parseDouble(gi.group(1));
            qy = Double.parseDouble(gi.group(2));
            qz = Double.parseDouble(gi.group(3));
            qw = Double.parseDouble(gi.group(4));
        }
        // The half-scale vector is rotated by the quaternion with v + 2w(q×v) + 2q×(q×v); with no
        // rotation (0,0,0,1) the center is anchor + translation + scale/2.
        double vx = sx / 2, vy = sy / 2, vz = sz / 2;
        double cx = qy * vz - qz * vy, cy = qz * vx - qx * vz, cz = qx * vy - qy * vx;
        double ccx = qy * cz - qz * cy, ccy = qz * cx - qx * cz, ccz = qx * cy - qy * cx;
        return new double[]{a[0] + tx + vx + 2 * qw * cx + 2 * ccx,
                a[1] + ty + vy + 2 * qw * cy + 2 * ccy, a[2] + tz + vz + 2 * qw * cz + 2 * ccz};
    }

    /** Una coordenada tal como se escribió; la relativa (~) cuenta desde 0. */
    private static double numero(String c) {
        String n = c.startsWith("~") ? c.substring(1) : c;
        return n.isEmpty() ? 0 : Double.parseDouble(n);
    }

    /**
     * La coordenada movida {@code d}, y relativa si lo era. Locale.ROOT keeps a dot as the decimal
     * separator; other locales would write a comma that commands reject.
     */
    private static String mover(String c, double d) {
        return (c.startsWith("~") ? "~" : "") + String.format(java.util.Locale.ROOT, "%.4f", numero(c) + d);
    }

    /** [I;a,b,c,d] → UUID en forma canónica. */
    private static String uuidTexto(String nbt) {
        // Strips the leading "[I;" and the closing "]" before splitting into four signed ints.
        String[] p = nbt.substring(3, nbt.length() - 1).split(",");
        // Each int is masked to 32 bits so a negative low word does not fill the high bits with
        // ones.
        long mas = ((long) Integer.parseInt(p[0].trim()) << 32) | (Integer.parseInt(p[1].trim()) & 0xFFFFFFFFL);
        long menos = ((long) Integer.parseInt(p[2].trim()) << 32) | (Integer.parseInt(p[3].trim()) & 0xFFFFFFFFL);
        return new UUID(mas, menos).toString();
    }

    private static String buscar(Pattern p, String nbt) {
        Matcher m = p.matcher(nbt);
        return m.find() ? m.group(1) : null;
    }

    /** Cuaternión de left_rotation → ángulos de Euler en grados para la pose de cabeza. */
    private static String pose(String nbt) {
        Matcher gi = GIRO.matcher(nbt);
        if (!gi.find()) {
            return "[0.0f,0.0f,0.0f]";
        }
        double qx = Double.parseDouble(gi.group(1));
        double qy = Double.parseDouble(gi.group(2));
        double qz = Double.parseDouble(gi.group(3));
        double qw = Double.parseDouble(gi.group(4));

        // The quaternion is turned into X, Y, Z angles; with no rotation all three come out as 0.
        double tx = 2 * (qw * qx - qy * qz);
        double rx = 1 - 2 * (qx * qx + qy * qy);
        double ax = Math.atan2(tx, rx);

        double ty = 2 * (qw * qy + qx * qz);
        // Clamped to [-1,1] because rounding can push the value just outside asin's domain.
        double ay = Math.asin(Math.max(-1, Math.min(1, ty)));

        double tz = 2 * (qw * qz - qx * qy);
        double rz = 1 - 2 * (qy * qy + qz * qz);
        double az = Math.atan2(tz, rz);

        return String.format(java.util.Locale.ROOT, "[%.2ff,%.2ff,%.2ff]",
                Math.toDegrees(ax), -Math.toDegrees(ay), -Math.toDegrees(az));
    }
}

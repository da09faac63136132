// Stand-in for the host's Screenshot: writes the frame buffer (window-sized; blank, since nothing is drawn) as a
// PNG under screenshots/, named by the date and time as the game names them.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Screenshot {
	private static final Logger LOG = LoggerFactory.getLogger("Pantallazo");

	/** Writes the picture; with avisar, the local player is told its name too. */
	public static void grab(Minecraft mc, boolean avisar) {
		File carpeta = new File(mc.gameDirectory, "screenshots");
		String base = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
		File archivo = new File(carpeta, base + ".png");
		for (int i = 1; archivo.exists(); i++) archivo = new File(carpeta, base + "_" + i + ".png");
		try {
			carpeta.mkdirs();
			ImageIO.write(new BufferedImage(Minecraft.ANCHO, Minecraft.ALTO, BufferedImage.TYPE_INT_RGB), "png", archivo);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		LOG.info("Pantallazo guardado como {}", archivo.getName());
		if (avisar && mc.player != null) mc.player.displayClientMessage(Component.literal("Pantallazo guardado como " + archivo.getName()), false);
	}
}

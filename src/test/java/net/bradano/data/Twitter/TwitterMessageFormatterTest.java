package net.bradano.data.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import processing.core.PApplet;

public class TwitterMessageFormatterTest {

	static Tweet tweet(String message) {
		Tweet t = new Tweet();
		t.setMessage(message);
		t.setAuthorRealName("Annabella Lee-Smithson");
		t.setPublished(new Date(1300806000000L));
		return t;
	}

	/** A sketch whose data folder is the given one. */
	public static PApplet sketchIn(String folder) {
		PApplet p = new PApplet();
		p.sketchPath = new File(folder).getAbsolutePath();
		return p;
	}

	@Test
	public void formatsForThePrinterWithTheShippedPreferences() {
		TwitterMessageFormatter formatter = new TwitterMessageFormatter(sketchIn("."));
		String message = "The sauna was warm tonight and the lake was extraordinarily cold afterwards";
		String out = new String(formatter.format(tweet(message)), StandardCharsets.ISO_8859_1);

		String[] lines = formatter.wordwrap(message);
		assertTrue(lines.length > 2);
		StringBuilder reversed = new StringBuilder();
		for (int i = lines.length - 1; i >= 0; i--)
			reversed.append(lines[i]).append(i > 0 ? "\n" : "");
		for (String line : lines)
			assertTrue(line, line.length() <= 32);
		String date = new SimpleDateFormat("dd MMM yyyy hh:mm:ss zzz").format(new Date(1300806000000L));
		// four blank lines, then the two empty lines that end the wrapped text, turned to the top
		assertEquals("\n\n\n\n" + "\n\n" + reversed + "\u001b!\u0020\nAnnabella Lee-Smi\u001b!\u0000\n" + date, out);
		assertTrue(String.join("", lines).replace("-", "").equals(message));
	}

	@Test
	public void aPreferenceStripsLinks() throws Exception {
		File sketch = Files.createTempDirectory("sketch").toFile();
		new File(sketch, "data").mkdir();
		String prefs = new String(Files.readAllBytes(Paths.get("data/preferences.xml")), StandardCharsets.UTF_8);
		Files.write(new File(sketch, "data/preferences.xml").toPath(),
				prefs.replace("<remove-links>0</remove-links>", "<remove-links>1</remove-links>").getBytes(StandardCharsets.UTF_8));
		Files.copy(Paths.get("data/hyphen.tex"), new File(sketch, "data/hyphen.tex").toPath());

		TwitterMessageFormatter formatter = new TwitterMessageFormatter(sketchIn(sketch.getPath()));
		assertEquals("see now\n", formatter.wordwrapToNewLines("see http://example.org/x now"));
		TwitterMessageFormatter keeping = new TwitterMessageFormatter(sketchIn("."));
		assertTrue(keeping.wordwrapToNewLines("see http://example.org/x now").contains("example"));
	}
}

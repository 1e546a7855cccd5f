/*
 * Loads a project XML text through ProjectLoader and checks the model it builds, then saves that
 * model with ProjectSaver and loads it back, and also writes state files with StateSaver. load is
 * shared by every test. describe flattens a project into sorted text lines, so two loads can be
 * compared without depending on enumeration order. The failure tests edit the shared PROJECT text
 * with string replacements, so they rely on the matched fragments staying in PROJECT exactly as
 * written.
 */
package at.dravovio.vis.dacc.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.Unit;
import at.dravovio.vis.dacc.persist.xml.StateSaver;
import at.dravovio.vis.dacc.value.StaticValueScaler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProjectXmlTest {

	/** A project with a source of each kind, as a program using the library would write it. */
	public static final String PROJECT = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
			+ "<!DOCTYPE project SYSTEM \"project.dtd\">\n"
			+ "<project version=\"1.0\">\n"
			+ " <property name=\"owner\" value=\"plant\"/>\n"
			+ " <unitsystems>\n"
			+ "  <baseunitsystem id=\"SI\"><baseunit id=\"len\" description=\"metre\"/></baseunitsystem>\n"
			+ "  <unitsystem id=\"imperial\"><unit id=\"len\" offset=\"0\" factor=\"0.3048\" description=\"foot\"/></unitsystem>\n"
			+ " </unitsystems>\n"
			+ " <valueformats>\n"
			+ "  <valueformat class=\"at.dravovio.vis.dacc.value.DecimalValueFormat\" name=\"two\" pattern=\"0.00\"/>\n"
			+ " </valueformats>\n"
			+ " <datasource type=\"at.dravovio.vis.dacc.proxy.m1.M1DataSource\" name=\"M1\" activated=\"true\" address=\"127.0.0.1\" protocol=\"TCP\">\n"
			+ "  <property name=\"site\" value=\"hall 1\"/>\n"
			+ "  <parameter name=\"VHDSESSIONNAME\" value=\"xml\"/>\n"
			+ "  <itempool><item name=\"enabled\" sourceName=\"APP/Enabled\" datatype=\"UINT1\"/></itempool>\n"
			+ "  <group name=\"G\" mode=\"at.dravovio.vis.dacc.proxy.m1.VhdPollingChangesMode\">\n"
			+ "   <property name=\"screen\" value=\"main\"/>\n"
			+ "   <parameter name=\"POLLINGRATE\" value=\"100\"/>\n"
			+ "   <item name=\"speed\" sourceName=\"APP/Speed\" datatype=\"SINT32\" valueformat=\"two\">\n"
			+ "    <customizer class=\"at.dravovio.vis.dacc.value.StaticValueScaler\"><string value=\"2\"/><string value=\"0\"/></customizer>\n"
			+ "    <validator class=\"at.dravovio.vis.dacc.MaxValidator\"><string value=\"SINT32\"/><string value=\"500\"/></validator>\n"
			+ "    <property name=\"unit\" value=\"rpm\"/>\n"
			+ "   </item>\n"
			+ "   <item name=\"length\" sourceName=\"APP/Setpoints\" datatype=\"REAL32\" arrayLength=\"4\">\n"
			+ "    <customizer class=\"at.dravovio.vis.dacc.Unit\"><string value=\"len\"/></customizer>\n"
			+ "   </item>\n"
			+ "   <itemref name=\"enabled\"/>\n"
			+ "  </group>\n"
			+ " </datasource>\n"
			+ " <datasource type=\"at.dravovio.vis.dacc.proxy.local.LocalDataSource\" name=\"L\" activated=\"true\" address=\"\" protocol=\"\">\n"
			+ "  <group name=\"LG\" mode=\"at.dravovio.vis.dacc.LocalMode\">\n"
			+ "   <item name=\"counter\" sourceName=\"X/Counter\" datatype=\"UINT16\"/>\n"
			+ "  </group>\n"
			+ " </datasource>\n"
			+ " <recipe name=\"R\">\n"
			+ "  <subrecipe name=\"S\">\n"
			+ "   <item name=\"speed\" sourceName=\"APP/Speed\" datatype=\"SINT32\"/>\n"
			+ "   <item name=\"name\" sourceName=\"APP/Name\" datatype=\"STRING\" dataLength=\"20\"/>\n"
			+ "  </subrecipe>\n"
			+ " </recipe>\n"
			+ "</project>\n";

	/**
	 * Each test gets a fresh temporary folder for its saved and state files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Encodes the text as ISO-8859-1 so the bytes match the declared encoding, then loads it into
	 * a new project named "xml". A load failure such as ProjectLoadingException reaches the
	 * caller.
	 */
	public static Project load(String xml) throws Exception {
		Project project = new Project("xml");
		new ProjectLoader().loadProject(project,
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
		return project;
	}

	@Test
	public void loadsSourcesGroupsItemsAndRecipes() throws Exception {
		Project p = load(PROJECT);
		assertEquals("plant", p.getProperty("owner"));
		assertNotNull(p.getUnitManager().getUnitSystem("imperial"));
		assertNotNull(p.getValueFormat("two"));
		DataSource m1 = p.getDataSource("M1");
		assertEquals("xml", m1.getParameter("VHDSESSIONNAME"));
		assertEquals("hall 1", m1.getProperty("site"));
		Group g = m1.getGroup("G");
		assertEquals("100", g.getParameter("POLLINGRATE"));
		Item speed = g.getItem("speed");
		assertTrue(speed.getValueCustomizer() instanceof StaticValueScaler);
		assertEquals("rpm", speed.getProperty("unit"));
		assertTrue(g.getItem("length").getValueCustomizer() instanceof Unit);
		// enabled is declared only in the itempool, so finding it in G with its source name shows
		// that the itemref resolved to that item.
		assertEquals("APP/Enabled", g.getItem("enabled").getSourceName());
		assertNotNull(p.getDataSource("L").getGroup("LG").getItem("counter"));
		assertNotNull(p.getRecipe("R").getSubRecipe("S"));
	}

	@Test
	public void malformedFileOrUnknownClassIsReported() throws Exception {
		try {
			// Cutting the itemref down to a bare "<itemref" leaves the document not well-formed,
			// which load reports as ProjectLoadingException.
			load(PROJECT.replace("<itemref name=\"enabled\"/>", "<itemref"));
			fail("a file that is not XML is refused");
		} catch (ProjectLoadingException expected) {
		}
		// An unknown data source class drops only that source: L is missing while M1 still loads.
		Project p = load(PROJECT.replace("proxy.local.LocalDataSource", "proxy.local.NoSuchSource"));
		assertNull(p.getDataSource("L"));
		assertNotNull(p.getDataSource("M1"));
		// A non-numeric dataLength drops only the length item from G.
		p = load(PROJECT.replace("arrayLength=\"4\"", "arrayLength=\"4\" dataLength=\"x\""));
		assertNull("an item with a bad data length is not loaded", p.getDataSource("M1").getGroup("G").getItem("length"));
	}

	/**
	 * Builds one line per data source, parameter, property, group and item, plus one line per
	 * item's validators. The item line calls getClass on the value customizer, so it expects every
	 * item to have one.
	 */
	private static List<String> describe(Project p) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (Enumeration s = p.getDataSources(); s.hasMoreElements();) {
			DataSource ds = (DataSource) s.nextElement();
			lines.add(ds.getName() + " " + ds.getClass().getName() + " " + ds.getAddress());
			for (Enumeration n = ds.getSupportedParameters(); n.hasMoreElements();) {
				String name = (String) n.nextElement();
				lines.add(ds.getName() + " param " + name + "=" + ds.getParameter(name));
			}
			for (Enumeration n = ds.getPropertyNames(); n.hasMoreElements();) {
				String name = (String) n.nextElement();
				lines.add(ds.getName() + " prop " + name + "=" + ds.getProperty(name));
			}
			for (Enumeration gs = ds.getGroups(); gs.hasMoreElements();) {
				Group g = (Group) gs.nextElement();
				lines.add(g.getName() + " " + g.getModeName() + " " + g.getParameter("POLLINGRATE")
						+ " " + g.getProperty("screen"));
				for (Enumeration is = g.getItems(); is.hasMoreElements();) {
					Item i = (Item) is.nextElement();
					lines.add(g.getName() + " item " + i.getName() + " " + i.getSourceName() + " "
							+ i.getDataType() + " " + i.getArrayLength() + " " + i.getAccessRights()
							+ " " + i.getProperty("unit") + " " + i.getValueCustomizer().getClass());
					lines.add(g.getName() + " validators " + i.getName() + " " + i.getValidators());
				}
			}
		}
		// Sorting removes any dependence on enumeration order before two lists are compared.
		Collections.sort(lines);
		return lines;
	}

	@Test
	public void savedProjectLoadsBackEqual() throws Exception {
		// Group LG becomes "L&G" and recipe R becomes "R&D" through the &amp; entity, and M1 gets
		// a property value with an umlaut, quotes and angle brackets. The round trip therefore
		// only matches if the saver escapes these characters and keeps the non-ASCII one intact.
		Project p = load(PROJECT.replace("\"LG\"", "\"L&amp;G\"").replace("recipe name=\"R\"", "recipe name=\"R&amp;D\""));
		p.getDataSource("M1").addProperty("site", "S\u00fcdhalle \"<1>\"");
		File file = folder.newFile("saved.xml");
		new ProjectSaver().saveProject(p, file.getPath());
		List<String> errors = new ArrayList<String>();
		// Collects the rendered messages of ERROR-and-higher log events raised while the saved
		// file is reloaded, so errors the loader only logs still fail the test.
		AppenderSkeleton capture = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
					errors.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getRootLogger().addAppender(capture);
		Project again;
		try {
			again = load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
		} finally {
			// Removing the appender in finally keeps it from collecting events from later tests,
			// even when loading throws.
			Logger.getRootLogger().removeAppender(capture);
		}
		assertEquals(Collections.emptyList(), errors);
		// Comparing the sorted descriptions checks that everything describe prints survived the
		// save and the reload.
		assertEquals(describe(p), describe(again));
		assertTrue(describe(again).contains("M1 prop site=S\u00fcdhalle \"<1>\""));
		// LG sets no POLLINGRATE and no screen property in PROJECT, so the expected 200 and null
		// are what the reloaded group reports without them.
		assertTrue(describe(again).contains("L&G at.dravovio.vis.dacc.LocalMode 200 null"));
		assertNotNull(again.getRecipe("R&D").getSubRecipe("S"));
		// enabled has no access, array length or customizer attributes, so this line shows what
		// the reloaded item holds without them: length 1, rw, no unit and a DefaultValueScaler.
		assertTrue(describe(again).contains("G item enabled APP/Enabled UINT1 1 rw null class at.dravovio.vis.dacc.value.DefaultValueScaler"));
	}

	/**
	 * Parses the file with a SAX reader only to prove it is well-formed. The entity resolver
	 * answers every external entity, including the DOCTYPE's DTD, with empty input, so no DTD file
	 * has to exist.
	 */
	private static void wellFormed(File file) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		reader.parse(file.getPath());
	}

	@Test
	public void stateFilesOfProjectSourceAndGroup() throws Exception {
		Project p = load(PROJECT);
		StateSaver saver = new StateSaver();
		File all = folder.newFile("all.xml");
		File one = folder.newFile("one.xml");
		File group = folder.newFile("group.xml");
		// The three calls write the whole project, only data source M1, and only group LG of L,
		// each to its own file.
		saver.saveProject(p, all.getPath());
		saver.saveDataSource(p, one.getPath(), "M1");
		saver.saveDataSourceGroup(p, group.getPath(), "L", "LG");
		for (File f : new File[] {all, one, group}) {
			wellFormed(f);
		}
		String text = new String(Files.readAllBytes(all.toPath()), StandardCharsets.ISO_8859_1);
		// The whole-project file holds groups from both sources, while the group file holds LG's
		// counter and not G's speed.
		assertTrue(text.contains("name=\"LG\"") && text.contains("name=\"speed\""));
		text = new String(Files.readAllBytes(group.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("name=\"counter\"") && !text.contains("name=\"speed\""));
	}
}

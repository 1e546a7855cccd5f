/*
 * Saves recipe states from an M1 controller and loads them back. setUp loads the ProjectXmlTest
 * project text with a MaxValidator added to the speed item and a loading condition on APP/Enabled
 * added to the subrecipe. It then connects and writes 1, 77 and "first" through direct items.
 * Tests take a state through RecipeStateGetter, sometimes passing it through the XML writer and
 * reader, and load it with RecipeStateLoader. They expect either the values restored or one exact
 * RecipeException subclass, with the controller left unchanged.
 */
package at.dravovio.vis.dacc.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.persist.ProjectXmlTest;
import at.dravovio.vis.dacc.persist.xml.RecipeStateReader;
import at.dravovio.vis.dacc.persist.xml.RecipeStateWriter;
import at.dravovio.vis.dacc.value.DataType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecipeStateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Project project;
	private DataSource ds;
	private Recipe recipe;
	private Item speed;
	private Item name;
	private Item enabled;

	@Before
	public void setUp() throws Exception {
		// String.replace leaves the text as it is when the target is absent, so both targets must
		// match PROJECT exactly; otherwise the validator and condition are silently missing and
		// the refusal tests fail.
		project = ProjectXmlTest.load(ProjectXmlTest.PROJECT.replace(
				"<item name=\"speed\" sourceName=\"APP/Speed\" datatype=\"SINT32\"/>",
				"<item name=\"speed\" sourceName=\"APP/Speed\" datatype=\"SINT32\"><validator"
						+ " class=\"at.dravovio.vis.dacc.MaxValidator\"><string value=\"SINT32\"/>"
						+ "<string value=\"500\"/></validator></item>")
				.replace("</subrecipe>", "<condition class=\"at.dravovio.vis.dacc.recipe."
						+ "RecipeValueLoadingCondition\"><item name=\"enabled\" sourceName="
						+ "\"APP/Enabled\" datatype=\"UINT1\"/><string value=\"UINT1\"/>"
						+ "<string value=\"1\"/></condition></subrecipe>"));
		ds = project.getDataSource("M1");
		recipe = project.getRecipe("R");
		ds.connect();
		Group g = ds.createGroup("direct", "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode");
		speed = g.createItem("s", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		name = g.createItem("n", "APP/Name", DataType.STRING, 1, 20, "rw", null);
		enabled = g.createItem("e", "APP/Enabled", DataType.UINT1, 1, 0, "rw", null);
		// Enabled is set to 1 first, so that the loading condition holds when states are taken and
		// loaded.
		enabled.write(WriteMode.TO_DEVICE, "1");
		speed.write(WriteMode.TO_DEVICE, "77");
		name.write(WriteMode.TO_DEVICE, "first");
	}

	@After
	public void tearDown() {
		ds.dispose();
	}

	/** Reads the recipe's state from the controller, writes it and reads the file back. */
	private RecipeState savedState(String from, String to) throws Exception {
		RecipeState state = new RecipeStateGetter().getRecipeState(ds, recipe, true);
		File file = new File(folder.getRoot(), "state.xml");
		RecipeStateWriter.getInstance().writeRecipeState(state, file.getPath());
		// ISO-8859-1 maps every byte to one char and back, so the replacement cannot alter any
		// other byte of the file, whatever encoding it uses.
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		// Replacing "" with "" returns the text unchanged, which is how the tests read the file
		// back as written.
		return new RecipeStateReader().readRecipeState(project,
				new ByteArrayInputStream(xml.replace(from, to).getBytes(StandardCharsets.ISO_8859_1)));
	}

	@Test
	public void savedStateIsLoadedBackToTheController() throws Exception {
		RecipeState state = savedState("", "");
		speed.write(WriteMode.TO_DEVICE, "5");
		name.write(WriteMode.TO_DEVICE, "second");
		new RecipeStateLoader().load(state, recipe, ds, true);
		assertEquals("77", speed.read(ReadMode.FROM_DEVICE).toString());
		assertEquals("first", name.read(ReadMode.FROM_DEVICE).toString());
	}

	/**
	 * Writes 5 first, then requires the load to throw exactly the given class (getClass is
	 * compared, so a subclass fails). Speed must still read 5 afterwards, so nothing may be
	 * written before the refusal.
	 */
	private void refused(RecipeState state, Class expected) throws Exception {
		speed.write(WriteMode.TO_DEVICE, "5");
		try {
			new RecipeStateLoader().load(state, recipe, ds, true);
			fail(expected.getSimpleName() + " expected");
		} catch (RecipeException e) {
			assertEquals(expected, e.getClass());
		}
		assertEquals("5", speed.read(ReadMode.FROM_DEVICE).toString());
	}

	@Test
	public void stateOfAnotherRecipeIsRefused() throws Exception {
		RecipeState state = savedState("", "");
		// Taking name out of subrecipe S after the state was saved makes the state no longer match
		// the recipe.
		recipe.getSubRecipe("S").removeItemData("name");
		refused(state, RecipeConsistenceException.class);
	}

	@Test
	public void valueBreakingAValidatorIsRefused() throws Exception {
		// The direct item was created without a validator, so the controller takes 900 and the
		// state taken from it carries 900, which the recipe's validator then rejects.
		speed.write(WriteMode.TO_DEVICE, "900");
		refused(new RecipeStateGetter().getRecipeState(ds, recipe, true), RecipePlausibilityException.class);
	}

	@Test
	public void conditionThatCannotBeReadIsNotTakenForAnother() throws Exception {
		SubRecipe sub = recipe.getSubRecipe("S");
		// Adds a second condition on APP/Missing. The state must then hold exactly one valid
		// condition, that condition must not also be listed as invalid, and writing the state must
		// not throw.
		sub.addCondition(new RecipeValueLoadingCondition(project, new ItemData(null, "missing",
				"APP/Missing", DataType.UINT1, 1, 0, "rw", "missing", null), new String[] {"UINT1", "1"}));
		RecipeState state = new RecipeStateGetter().getRecipeState(ds, recipe, true);
		SubRecipeState subState = (SubRecipeState) state.getSubRecipeStates().nextElement();
		Object[] valid = subState.getValidConditionsArr();
		assertEquals(1, valid.length);
		assertFalse(Arrays.asList(subState.getInvalidConditionsArr()).contains(valid[0]));
		RecipeStateWriter.getInstance().writeRecipeState(state, new File(folder.getRoot(), "s.xml").getPath());
	}

	@Test
	public void unmetLoadingConditionIsRefused() throws Exception {
		RecipeState state = savedState("", "");
		// Enabled drops to 0 after the state was saved, so the loading condition fails only at
		// load time.
		enabled.write(WriteMode.TO_DEVICE, "0");
		refused(state, RecipeValueLoadingConditionException.class);
	}
}

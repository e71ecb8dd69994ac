/*
 * Tests the caldeNia_2 window by clicking its own buttons, found by label anywhere in its
 * component tree, then reading its output area and the final_output.csv written into the temporary
 * folder. Before each test the private fc field is replaced by reflection with a chooser that
 * returns queued paths, so a path must be queued before the click that asks for a file. Helpers
 * write a result file and a data file into the folder. load() follows the order the tests expect:
 * result file first, then data file. process() clicks Process... a set number of times.
 */
package caldeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window's own buttons; only the file dialog's answer is stood in for.
 */
public class caldeNiaTest
{
    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so files from one
     * test never feed another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private caldeNia_2 app;
    /**
     * Paths come out of this queue in the order they were added; poll() returns null once it is
     * empty.
     */
    private final Deque<String> chosen = new ArrayDeque<String>();

    // Query 1: forms A and B, C ions 2:1 and b ions 3:1. Query 3: no matching ions.
    private static final String IONS1 = "188.14:200,146.13:100,259.18:400,217.17:200,"
            + "171.11:300,129.10:100,242.15:600,200.14:200";
    /**
     * The data file uses this list for queries 2 to 5; queries 2 and 4 each have a single row, and
     * the tests expect their whole TotalIonsIntensity in the output.
     */
    private static final String IONS = "500.00:10";

    @Before
    public void setUp() throws Exception
    {
        app = new caldeNia_2();
        // getDeclaredField reaches the private field, and setAccessible lets set() write it from
        // outside the class.
        Field field = caldeNia_2.class.getDeclaredField("fc");
        field.setAccessible(true);
        field.set(app, new fileChooser(null) {
            // Each chooser call takes the oldest queued path, so two choose() calls in a row use
            // their files in order.
            public String chooseFile() { return chosen.poll(); }
        });
    }

    // The result file: query number in column 1, modifications in column 13.
    private File resultFile(String... idsAndMods) throws Exception
    {
        // The header has 13 names, so the modifications land at index 12.
        StringBuilder text = new StringBuilder("query,b,c,d,e,f,g,h,i,j,k,l,mods\n");
        // Arguments come in pairs of query and modifications, and an odd count throws
        // ArrayIndexOutOfBoundsException. For example, resultFile("2", "") writes the row "2"
        // followed by 12 commas. With no arguments only the header is written.
        for(int i = 0; i < idsAndMods.length; i += 2)
            text.append(idsAndMods[i]).append(",,,,,,,,,,,,").append(idsAndMods[i + 1]).append('\n');
        return write("result.csv", text.toString());
    }

    // A data row: TotalIonsIntensity at index 7, another number (555) at index 12.
    private static String row(String num, String mods, String ions, String total)
    {
        String[] cells = new String[34];
        Arrays.fill(cells, "");
        cells[0] = num; cells[3] = "spectrum " + num; cells[4] = "KAK"; cells[5] = mods;
        // The ions cell is quoted because the list holds commas that would otherwise split it into
        // more cells.
        cells[6] = "\"" + ions + "\""; cells[7] = total; cells[12] = "555";
        return String.join(",", cells) + "\n";
    }

    /**
     * ionsColumn names the header at index 6, so a test can pass an unknown name such as "col6".
     */
    private File dataFile(String ionsColumn) throws Exception
    {
        String[] header = new String[34];
        for(int i = 0; i < 34; i++) header[i] = "col" + i;
        header[0] = "query_number"; header[3] = "StringTitle"; header[4] = "pep_seq";
        header[5] = "pep_var_mod_pos"; header[6] = ionsColumn; header[7] = "TotalIonsIntensity";
        // Before the Queries table come a title line, a modification table closed by a blank line,
        // and the Queries marker. Queries 1 and 3 have two rows each (two forms), while queries 2,
        // 4 and 5 have one row each.
        return write("data.csv", "Search title,test\n"
                + "Variable modifications,--------------------------------------------------------\n"
                + "Identifier,Name,Delta\n1,Acetyl (K),42.010565\n2,Methyl (K),14.01565\n\n"
                + "Queries,--------------------------------------------------------\n"
                + String.join(",", header) + "\n"
                + row("1", "0.100.0", IONS1, "9000") + row("1", "0.001.0", IONS1, "9000")
                + row("2", "0.000.0", IONS, "1200") + row("3", "0.200.0", IONS, "5000")
                + row("3", "0.002.0", IONS, "5000") + row("4", "0.000.0", IONS, "700")
                + row("5", "0.000.0", IONS, "300"));
    }

    private File write(String name, String text) throws Exception
    {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private File standardResult() throws Exception
    {
        // Lists queries 1 to 4 in ascending order with the same forms as the data file; query 5 is
        // left out.
        return resultFile("1", "0.100.0", "1", "0.001.0", "2", "", "3", "0.200.0", "3", "0.002.0", "4", "");
    }

    private AbstractButton button(String text)
    {
        // Returns null when no button has that text, so a later doClick() or isEnabled() would
        // throw NullPointerException.
        return find(app.$$$getRootComponent$$$(), text);
    }

    private static AbstractButton find(Container parent, String text)
    {
        for(Component c : parent.getComponents())
        {
            if(c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            // The search is depth-first, so the first match in child order wins, even when it sits
            // inside a nested container.
            AbstractButton found = c instanceof Container ? find((Container) c, text) : null;
            if(found != null)
                return found;
        }
        return null;
    }

    private void choose(String buttonText, File file)
    {
        // The path must be queued before the click, because the click is what asks the chooser for
        // a file.
        chosen.add(file.getAbsolutePath());
        button(buttonText).doClick();
    }

    private void load(File result, File data)
    {
        choose("Result file", result);
        choose("Select data file", data);
    }

    private void process(int clicks)
    {
        // In these tests the first click after loading reads the modifications and columns, and
        // each later click moves the processing on.
        for(int i = 0; i < clicks; i++)
            button("Process...").doClick();
    }

    private String output()
    {
        return app.output.getText();
    }

    private List<String> finalOutput() throws Exception
    {
        // Reads the file straight from the folder root, where the tests expect the window to write
        // it.
        return Files.readAllLines(new File(folder.getRoot(), "final_output.csv").toPath());
    }

    @Test
    public void startShowsProgramAndInfoTabs()
    {
        // The tabbed pane is taken to be the first child of the root component.
        JTabbedPane tabs = (JTabbedPane) app.$$$getRootComponent$$$().getComponent(0);
        assertEquals("Program", tabs.getTitleAt(0));
        assertEquals("Info", tabs.getTitleAt(1));
        for(String text : new String[] {"Result file", "Break", "CID", "ETD"})
            assertTrue(text, button(text).isEnabled());
        assertFalse(button("Process...").isEnabled());
        assertFalse(button("Select data file").isEnabled());
        assertFalse(button("Reset").isEnabled());
    }

    @Test
    public void resultFileEnablesDataFile() throws Exception
    {
        choose("Result file", resultFile("1", "0.100.0", "1", "5", "2", ""));
        assertTrue(button("Select data file").isEnabled());
        assertFalse(button("Process...").isEnabled());
    }

    @Test
    public void resultFileErrorsKeepDataFileDisabled() throws Exception
    {
        // Semicolons leave the row as a single cell. The second file lists query 1 after query 2,
        // which the test expects to be reported as unsorted.
        choose("Result file", write("semicolons.csv", "query;mods\n1;0.100.0\n"));
        assertTrue(output().contains("Wrong file format, maybe bad CSV separators?"));
        choose("Result file", resultFile("1", "", "2", "", "1", "0.100.0", "1", "0.001.0"));
        assertTrue(output().contains("Result file is not sorted"));
        assertFalse(button("Select data file").isEnabled());
    }

    @Test
    public void dataFileEnablesProcess() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        assertTrue(button("Process...").isEnabled());
        assertFalse(button("Result file").isEnabled());
    }

    @Test
    public void firstProcessReadsModificationsAndColumns() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        process(1);
        assertTrue(output().contains("1: Acetyl (K): 42.010565"));
        assertTrue(output().contains("2: Methyl (K): 14.01565"));
        assertTrue(output().contains("Column identification complete"));
        // A single click only prepares the run, so no query has been handled yet.
        assertFalse(output().contains("Query:"));
    }

    @Test
    public void modificationsMayEndTheFile() throws Exception
    {
        csvParser csv = new csvParser(null);
        csv.openCsvFile(write("mods.csv", "Identifier,Name,Delta\n1,Acetyl (K),42.010565\n"));
        // The file ends right after the modification table, with no blank line or Queries section,
        // and a delta of 0 demands an exact value.
        assertEquals(42.010565, new mutations(csv, null, false).getModification(1), 0);
    }

    @Test
    public void processWritesIntensitiesToFinalOutput() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        // Once Break has been clicked, the tests expect two clicks to run every query to the end,
        // not one query per click.
        button("Break").doClick();
        process(2);
        assertTrue(output().contains("Got Result: Query: 1 - 2.0"));
        assertTrue(output().contains("Single Query: Query: 2 - 1"));
        assertTrue(output().contains("Got Result: Query: 3 - 0.0"));
        assertTrue(output().contains("Single Query: Query: 4 - 1"));
        assertTrue(output().contains("Finished!!: Finished!!"));
        // The expected intensities come from the ratios. Query 1 at 2.0 splits 9000 into 6000 and
        // 3000. Query 3 at 0.0 gives 5000 and 0.0. Single queries 2 and 4 keep their totals, 1200
        // and 700. Every cell is quoted, and Intensity is added as a 14th column.
        assertEquals(Arrays.asList(
                "\"query\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\",\"i\",\"j\",\"k\",\"l\",\"mods\",\"Intensity\"",
                "\"1\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"0.100.0\",\"6000.0\"",
                "\"1\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"0.001.0\",\"3000.0\"",
                "\"2\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"1200.0\"",
                "\"3\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"0.200.0\",\"5000.0\"",
                "\"3\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"0.002.0\",\"0.0\"",
                "\"4\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"700.0\""),
                finalOutput());
        // Dual queries whose rows run to the end of the data file.
        for(String first : new String[] {"0.000.0", "0.001.0"})
        {
            button("Reset").doClick();
            // Query 5 is the last block in the data file and has only one row, while the result
            // file asks for two forms of it.
            load(resultFile("5", first, "5", "0.100.0"), dataFile("StringIons1"));
            process(2);
            assertTrue(output().contains("Finished!!: Finished!!"));
        }
    }

    @Test
    public void breakStopsAfterEachQuery() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        // Without Break, the second click stops after query 1, and one more click handles only
        // query 2.
        process(2);
        assertTrue(output().contains("Got Result: Query: 1 - 2.0"));
        assertFalse(output().contains("Query: 2"));
        process(1);
        assertTrue(output().contains("Single Query: Query: 2 - 1"));
        assertFalse(output().contains("Finished!!"));
    }

    @Test
    public void cidStrategyUsesBIons() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        button("CID").doClick();
        process(2);
        // With CID the ratio for query 1 becomes 3.0, matching the 3:1 b ions, where the default
        // run gives 2.0.
        assertTrue(output().contains("Got Result: Query: 1 - 3.0"));
    }

    @Test
    public void emptyResultFileHasNoQuery() throws Exception
    {
        // A result file with only a header gives the processing no query to match.
        load(resultFile(), dataFile("StringIons1"));
        process(2);
        assertTrue(output().contains("Not a single query :("));
    }

    @Test
    public void resetStartsOver() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        button("Break").doClick();
        process(2);
        button("Reset").doClick();
        assertEquals("", output());
        assertTrue(button("Result file").isEnabled());
        assertFalse(button("Process...").isEnabled());
        load(resultFile("2", "0.100.0", "2", "0.001.0", "4", ""), dataFile("StringIons1"));
        process(2);
        assertTrue(output().contains("Single Query: Query: 4 - 1"));
        // 1200.0 is the first run's value for query 2, so its absence shows the second run's
        // output does not carry it over.
        assertFalse(finalOutput().toString().contains("1200.0"));
    }

    /**
     * The timeout turns a hang on the unrecognised column into a failure.
     */
    @Test(timeout = 10000)
    public void missingColumnIsReportedAfterReset() throws Exception
    {
        load(standardResult(), dataFile("StringIons1"));
        process(1);
        button("Reset").doClick();
        // The first run had already identified the columns; after Reset, the header col6 at index
        // 6 must be reported as unidentified, not reused from that run.
        load(standardResult(), dataFile("col6"));
        process(2);
        assertTrue(output().contains("I cannot properly identify all columns"));
        assertFalse(output().contains("Column identification complete"));
    }

    @Test
    public void infoTabDescribesProgram()
    {
        JTabbedPane tabs = (JTabbedPane) app.$$$getRootComponent$$$().getComponent(0);
        Component info = tabs.getComponentAt(1);
        // The Info tab is expected to hold a scroll pane as its first child, with the text area as
        // its viewport view.
        JTextArea text = (JTextArea) ((javax.swing.JScrollPane) ((Container) info).getComponent(0)).getViewport().getView();
        assertTrue(text.getText().contains("caldeNia is a proteomics software to quantify peptides"));
        assertFalse(text.isEditable());
    }
}

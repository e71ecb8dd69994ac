package caldeNia;

import au.com.bytecode.opencsv.CSVWriter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class caldeNia_2 {
        public static int pause = 0;
        public static String pAction = "OK";
        public static String pMessage = "OK";


        //auto generated variables
        private JButton process;
        private JButton dataFile;
        private JPanel mainPanel;
        public JTextArea action;
        public JTextArea output;
        private JButton resultFile;
        private JTextField tolerance;
        private JCheckBox stop;
        private JTextArea InfoText;
        private JRadioButton CID;
        private JRadioButton ETD;
        private JTextArea HowToUseText;
        private JButton Reset;

        //other helpers
        private BufferedReader buffer;

        private String resultFileAddress;

        private List doneQueries;

        private List singleVerified;
        private List dualVerified;

        private String[] line;

        private boolean run;
        private int step;
        private int oldStep;

        private double precision;
        private String strategy;

        public static class Columns{
                public static byte qNum = -1;
                public static byte specTitle = -1;
                public static byte intensity = -1;
                public static byte fragments = -1;
                public static byte seq = -1;
                public static byte mods = -1;
        }

        private printer p;
        private fileChooser fc;
        private csvParser csv;
        private verified verifiedQueries;
        private mutations readMutations;
        private fragmentation readyFragmentations;

        private HashMap resultsMap;

        int done;
        int limit;

        public static void main(String[] args) {
                JFrame frame = new JFrame("caldeNia");
                frame.setContentPane(new caldeNia_2().mainPanel);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
        }

        public caldeNia_2() {
                $$$setupUI$$$();

                doneQueries = new ArrayList();

                singleVerified = new ArrayList();
                dualVerified = new ArrayList();

                p = new printer(action, output);
                fc = new fileChooser(p);
                csv = new csvParser(p);

                readyFragmentations = new fragmentation();

                resultsMap = new HashMap();

                done = 0;
                limit = 0;

                resultFile.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                                String address = fc.chooseFile();
                                if(address != null)
                                {
                                        resultFileAddress = address;
                                        csv.openCsvFile(new File(address));

                                        verifiedQueries = new verified(csv, p);

                                        List[] vQueries = verifiedQueries.readAll();
                                        singleVerified = vQueries[0];
                                        dualVerified = vQueries[1];

                                        if(singleVerified == null && dualVerified == null)
                                                return;

                                        dataFile.setEnabled(true);
                                }
                        }
                });

                dataFile.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                                String address = fc.chooseFile();
                                if(address != null)
                                {
                                        csv.openCsvFile(new File(address));

                                        process.setEnabled(true);
                                        resultFile.setEnabled(false);
                                }
                        }
                });

                process.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                                precision = Double.valueOf(tolerance.getText());

                                dataFile.setEnabled(false);
                                Reset.setEnabled(true);

                                doAction();
                        }
                });

                Reset.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {

                                process.setEnabled(false);
                                dataFile.setEnabled(false);
                                resultFile.setEnabled(true);
                                Reset.setEnabled(false);

                                resetVars();
                        }
                });
        }

        private void resetVars()
        {
                p.clear();

                step = 0;
                Columns.qNum = -1;
                Columns.specTitle = -1;
                Columns.intensity = -1;
                Columns.fragments = -1;
                Columns.seq = -1;
                Columns.mods = -1;

                doneQueries = new ArrayList();
                resultsMap = new HashMap();
        }

        public void doAction() {
                run = true;
                pause = 0;

                while (run)
                {
                        switch (step)
                        {
                                case 1:
                                        readMutations = new mutations(csv, p, true);
                                        step++;
                                break;

                                case 3:
                                        {
                                                boolean allColumns = whatInColumn();
                                                if(allColumns == false)
                                                {
                                                step = 100;
                                                run = false;
                                                p.print("Error", "I cannot properly identify all columns");
                                                }
                                                else
                                                {
                                                step++;
                                                p.print("Info", "Column identification complete");
                                                run = false;
                                                }
                                        }
                                break;

                                case 4:
                                        {
                                                if(singleVerified.size() <= 0 && dualVerified.size() <= 0)
                                                {
                                                        step = 100;
                                                        run = false;
                                                        p.print("Error", "Not a single query :(");
                                                }
                                                else
                                                {
                                                        String result = findSpectrumsEasy();
                                                        if(result != "fileDone" && (limit == 0 || done < limit))
                                                                {
                                                                if (result == "queryDone")
                                                                        {
                                                                        if(stop.isSelected() == true)
                                                                        run = false;
                                                                        }
                                                                 }
                                                        else
                                                                {
                                                                exportToFile();
                                                                run = false;
                                                                }
                                                }
                                        }
                                break;

                                case 100:
                                        run = false;
                                break;

                                default:
                                        determineActionLoop();
                                break;

                        }

                        if(pause > 0)
                        {
                                run = false;
                                p.print(pAction, pMessage);
                        }
                }
        }

        public void openFile(File path)
        {
                try
                {
                        FileInputStream fstream = new FileInputStream(path);
                        DataInputStream in = new DataInputStream(fstream);
                        buffer = new BufferedReader(new InputStreamReader(in));
                }
                catch (Exception e)
                        {
                                p.print("Error: Cannot open file", e.getLocalizedMessage());
                        }
        }

        public String readLine()
        {
                try
                {
                        String text = buffer.readLine();
                        return text;
                }
                catch (Exception e)
                        {
                                p.print("Error: Cannot read line", e.getLocalizedMessage());
                                return null;
                        }
        }

        public boolean whatInColumn()
        {
                boolean columnsDone = false;
                int fails = 0;

                while(columnsDone == false)
                {
                        line = csv.getCsvLine();
                        if(line == null)
                                break;

                        int count = line.length;

                        int emptyCells = 0;

                        if(line.length < 34)
                                continue;

                        for(int i = 0; i < count; i++)
                        {
                                if(line[i].equals(""))
                                        emptyCells++;

                                else
                                        if(line[i].equals("query_number"))
                                        {
                                                Columns.qNum = (byte) i;
                                        }

                                else
                                        if(line[i].equals("StringTitle"))
                                                Columns.specTitle = (byte) i;

                                else
                                        if(line[i].equals("TotalIonsIntensity"))
                                                Columns.intensity = (byte) i;

                                else
                                        if(line[i].equals("StringIons1"))
                                                Columns.fragments = (byte) i;

                                else
                                        if(line[i].equals("pep_seq"))
                                                Columns.seq = (byte) i;

                                else
                                        if(line[i].equals("pep_var_mod_pos"))
                                                Columns.mods = (byte) i;

                        }

                        if(emptyCells > 1 && fails < 5)
                        {
                                fails++;
                                continue;
                        }

                columnsDone = true;

                }

                if(Columns.qNum > -1 && Columns.specTitle > -1 && Columns.intensity > -1 && Columns.fragments > -1 && Columns.seq > -1 && Columns.mods > -1)
                return true;
                else return false;
        }

        public byte identifyQueryByNum()
        {
                int queryNum = 0;

                try { queryNum = Integer.valueOf(line[Columns.qNum]); }
                catch (Exception e) { return 0; }

                if(doneQueries.contains(queryNum))
                        return 0;
                else
                        doneQueries.add(queryNum);

                if(singleVerified.contains(queryNum))
                        return 1;
                else if(dualVerified.contains(queryNum))
                        return 2;

                return 0;
        }

        public String findSpectrumsEasy()
        {
                boolean runThis = true;
                boolean queryRead = false;
                String result = "";
                double spectrumMaxDiff = 0.5d;

                updateStrategy();

                while(runThis == true)
                {
                        if(queryRead == false)
                                line = csv.getLine();
                        else queryRead = false;

                        if(line == null)
                        {
                                result = "fileDone";
                                break;
                        }

                        if(line.length <= Columns.mods)
                                continue;

                        int current = Integer.valueOf(line[Columns.qNum]);
                        byte queryType = identifyQueryByNum(); // 1 = single, 2 = dual, 0 = skip

                        if(!Verificator.queryDatacompletness(queryType, line))
                                continue;

                        line[Columns.mods] = Verificator.modificationFixFirst(line[Columns.mods]);

                        fragmentation.Sequence theoreticalFragmentation = readyFragmentations.getTheoreticalFragmentation(line[Columns.seq], strategy);

                        stringIons ions = new stringIons(line[Columns.fragments]);

                        Float totalIntensity = Float.valueOf(line[Columns.intensity]);

                        if(queryType == 1)
                        {
                                p.print("Single Query", "Query: " + current + " - " + 1);
                                runThis = false;

                                addRatio(current, "0.0.0", "0.0.0", 1d, totalIntensity);

                                result = "queryDone";
                                done++;
                                continue;
                        }
                        else if (queryType == 2)
                        {
                                boolean onList = verifiedQueries.onListFirstTwo(current, line[Columns.mods]);

                                if(onList == false)
                                {
                                        // skip rows of this query until a listed modification is found
                                        while(true)
                                        {
                                        line = csv.getCsvLine();
                                        if(line == null)
                                        {
                                                queryRead = true;
                                                break;
                                        }

                                        int nextQuery = Integer.valueOf(line[Columns.qNum]);

                                                if(current != nextQuery)
                                                {
                                                        queryRead = true;
                                                        break;
                                                }
                                                else
                                                {
                                                        line[Columns.mods] = Verificator.modificationFixFirst(line[Columns.mods]);
                                                        onList = verifiedQueries.onListFirstTwo(current, line[Columns.mods]);
                                                        if(onList == true)
                                                        break;
                                                }
                                        }
                                        if(line == null || current != Integer.valueOf(line[Columns.qNum]))
                                                        continue;
                                }
                                query queryA = new query(current, line[Columns.specTitle], line[Columns.mods], theoreticalFragmentation, readMutations);
                                String modA = line[Columns.mods];
                                int nextQuery = 0;
                                do
                                {
                                line = csv.getCsvLine();
                                if(line == null)
                                {
                                        queryRead = true;
                                        break;
                                }
                                 nextQuery = Integer.valueOf(line[Columns.qNum]);

                                if(current != nextQuery)
                                {
                                        queryRead = true;
                                        break;
                                }

                                line[Columns.mods] = Verificator.modificationFixFirst(line[Columns.mods]);
                                onList = verifiedQueries.onListFirstTwo(current, line[Columns.mods]);
                                }while(onList == false);

                                if(line != null && current == nextQuery)
                                {

                                query queryB = new query(current, line[Columns.specTitle], line[Columns.mods], theoreticalFragmentation, readMutations);
                                queriesPair queries = new queriesPair(queryA, queryB, ions, precision, p, spectrumMaxDiff, strategy);
                                double ratio = queries.getRatio();

                                p.print("Got Result", "Query: " + current + " - " + ratio);

                                addRatio(current, modA, line[Columns.mods], ratio, totalIntensity);

                                runThis = false;
                                result = "queryDone";
                                done++;
                                }
                        }
                }

                return result;

        }

        private void addRatio(int query, String modA, String modB, double ratio, double intensity)
        {
                if(modA == modB) // for single queries
                        resultsMap.put(Integer.toString(query) + modA, intensity);
                else
                {
                        double intensityA = 0d;
                        double intensityB = 0d;
                        double unit = 0d;

                        if(ratio == 0d)
                        {
                                intensityA = intensity;
                                intensityB = 0d;
                        }
                        else
                        {
                                unit = intensity / (ratio + 1d);
                                intensityA = ratio * unit;
                                intensityB = unit;
                        }

                        resultsMap.put(Integer.toString(query) + modA, intensityA);
                        resultsMap.put(Integer.toString(query) + modB, intensityB);
                }
        }

        public void determineActionLoop()
        {
                oldStep = step;
                while(oldStep == step)
                {
                        determineAction();
                }
        }

        public void determineAction()
        {
                line = csv.getLine();

                switch(step)
                {
                        case 0:
                                if(line[0].equals("Variable modifications"))
                                step++;
                                break;

                        case 2:
                                if(line[0].equals("Queries") && line[1].equals("--------------------------------------------------------"))
                                {
                                step++;
                                return;
                                }
                        break;

                        case 4:
                                if(line[0].equals("Queries") && line[1].equals("--------------------------------------------------------"))
                                {
                                step++;
                                return;
                                }
                        break;

                        default:
                        break;
                }
        }

        private void exportToFile()
        {
                String savePath = resultFileAddress.substring(0, resultFileAddress.lastIndexOf(File.separator)+1);
                String saveFileName = "final_output.csv";

                csv.openCsvFile(new File(resultFileAddress));

                CSVWriter writer;
                try
                {
                        writer = new CSVWriter(new FileWriter(savePath+saveFileName), ',');
                }
                catch(IOException e)
                {
                p.print("Problem!!", e.getLocalizedMessage());
                return;
                }

                line = csv.getCsvLine();

                String[] lineExtended = new String[line.length+1];
                System.arraycopy(line, 0, lineExtended, 0, line.length);
                lineExtended[line.length] = "Intensity";
                writer.writeNext(lineExtended);
                line = csv.getCsvLine();

                while(line!=null)
                {
                        lineExtended = new String[line.length+1];
                        System.arraycopy(line, 0, lineExtended, 0, line.length);

                        String key = "";

                        line[12] = Verificator.modificationFixFirst(line[12]);
                        String primaryKey = line[0] + line[12];
                        String secondaryKey = line[0] + "0.0.0";

                        if(resultsMap.containsKey(primaryKey))
                                key = primaryKey;
                        else if (resultsMap.containsKey(secondaryKey))
                                key = secondaryKey;

                        if(!key.equals(""))
                        {
                                Object result = resultsMap.get(key);

                                String textResult = result.toString();

                                lineExtended[line.length] = textResult;
                        }

                        writer.writeNext(lineExtended);
                        line = csv.getCsvLine();
                }

                try
                {
                        writer.close();
                }
                catch(IOException e)
                {
                p.print("Problem!!", e.getLocalizedMessage());
                return;
                }

                p.print("Finished!!", "Finished!!");

        }

        private void updateStrategy()
        {
                if(ETD.isSelected())
                strategy = "ETD";
                else
                strategy = "CID";
        }

        /**
         * Method generated by IntelliJ IDEA GUI Designer
         * >>> IMPORTANT!! <<<
         * DO NOT edit this method OR call it in your code!
         *
         * @noinspection ALL
         */
        private void $$$setupUI$$$() {
                mainPanel = new JPanel();
                mainPanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
                final JTabbedPane tabbedPane1 = new JTabbedPane();
                tabbedPane1.setToolTipText("ver. 0.1 - 24-02-213\nVersioning starts here :)");
                tabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
                mainPanel.add(tabbedPane1, new CellConstraints(1, 1, 3, 5, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
                final JPanel panel1 = new JPanel();
                panel1.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
                tabbedPane1.addTab("Program", panel1);
                final JLabel label1 = new JLabel();
                label1.setText("Options");
                panel1.add(label1, new CellConstraints(1, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
                process = new JButton();
                process.setEnabled(false);
                process.setText("Process...");
                panel1.add(process, new CellConstraints(1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
                final JToolBar toolBar1 = new JToolBar();
                toolBar1.setFloatable(false);
                panel1.add(toolBar1, new CellConstraints(3, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
                final JLabel label2 = new JLabel();
                label2.setText("Result                                                   ");
                toolBar1.add(label2);
                toolBar1.add(new JToolBar.Separator());
                final JLabel label3 = new JLabel();
                label3.setText("Tolerance:");
                toolBar1.add(label3);
                tolerance = new JTextField();
                tolerance.setText("0.05");
                toolBar1.add(tolerance);
                final JScrollPane scrollPane1 = new JScrollPane();
                panel1.add(scrollPane1, new CellConstraints(1, 5, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
                final JToolBar toolBar2 = new JToolBar();
                toolBar2.setFloatable(false);
                toolBar2.setOrientation(JToolBar.VERTICAL);
                scrollPane1.setViewportView(toolBar2);
                stop = new JCheckBox();
                stop.setSelected(true);
                stop.setToolTipText("Break after each query (selected outputs all data on the screen, nothing goes to the files)");
                stop.setText("Break");
                stop.putClientProperty("hideActionText", Boolean.FALSE);
                toolBar2.add(stop);
                final JLabel label4 = new JLabel();
                label4.setText("Strategy");
                label4.setToolTipText("Choose strategy of proteins fragmentation");
                toolBar2.add(label4);
                CID = new JRadioButton();
                CID.setText("CID");
                toolBar2.add(CID);
                ETD = new JRadioButton();
                ETD.setSelected(true);
                ETD.setText("ETD");
                toolBar2.add(ETD);
                final JScrollPane scrollPane2 = new JScrollPane();
                scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                panel1.add(scrollPane2, new CellConstraints(3, 5, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
                output = new JTextArea();
                output.setLineWrap(true);
                output.setWrapStyleWord(true);
                output.setColumns(50);
                scrollPane2.setViewportView(output);
                final JSplitPane splitPane1 = new JSplitPane();
                splitPane1.setDividerSize(0);
                splitPane1.setDividerLocation(350);
                splitPane1.setEnabled(false);
                panel1.add(splitPane1, new CellConstraints(3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
                final JSplitPane splitPane2 = new JSplitPane();
                splitPane2.setDividerSize(1);
                splitPane2.setDividerLocation(180);
                splitPane1.setLeftComponent(splitPane2);
                dataFile = new JButton();
                dataFile.setEnabled(false);
                dataFile.setText("Select data file");
                splitPane2.setRightComponent(dataFile);
                resultFile = new JButton();
                resultFile.setText("Result file");
                splitPane2.setLeftComponent(resultFile);
                Reset = new JButton();
                Reset.setEnabled(false);
                Reset.setText("Reset");
                splitPane1.setRightComponent(Reset);
                final JPanel panel2 = new JPanel();
                panel2.setLayout(new FormLayout("fill:d:grow", "center:d:noGrow"));
                tabbedPane1.addTab("Info", panel2);
                final JScrollPane scrollPane3 = new JScrollPane();
                scrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                panel2.add(scrollPane3, new CellConstraints(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
                InfoText = new JTextArea();
                InfoText.setLineWrap(true);
                InfoText.setWrapStyleWord(true);
                InfoText.setColumns(50);
                InfoText.setRows(30);
                InfoText.setText("caldeNia\n\ncaldeNia is a proteomics software to quantify peptides based on the total ion intensity of the MS/MS spectra.\nThe software provides also relative quantification of isobaric peptides co-fragmented in MS/MS spectra which share the same sequence but have distinct localizations of post-translational modifications (PTMs). The principle of the quantification is described in Pesavento et al. (Analytical Chemistry, 2006).\n\nWe recommend the use of the software for middle-down or top-down analyses, as it is suitable for direct comparison of single sequences with scrambled combinatorial PTMs. The user interface provides a choice for CID/HCD or ETD fragmentation. It is suitable for high and low resolution data, as it allows the choice of MS/MS ion tolerance for searching the fragment ions required to calculate the fragment ion relative ratio of isobaric peptides (FIRR). \n\nRequirements:\nThe software processes Mascot output files in .csv extension.\nThe software input is the result file, which is the output format of Histone Coder, and a data file, which is the Mascot .csv output.\n\nDevelopers:\nJohn Doe (john.doe@dev.example) and Jane Roe (jane.roe@mail.example)");
                InfoText.setEditable(false);
                scrollPane3.setViewportView(InfoText);
                final ButtonGroup buttonGroup1;
                buttonGroup1 = new ButtonGroup();
                buttonGroup1.add(ETD);
                buttonGroup1.add(CID);
        }

        /**
         * @noinspection ALL
         */
        public JComponent $$$getRootComponent$$$() {
                return mainPanel;
        }
}

/*
 * Appends labelled status lines to the output text area given at construction; clear wipes that
 * area.
 */
package caldeNia;

import javax.swing.JTextArea;

public class printer
{

    public JTextArea action;
    public JTextArea output;

    public printer(JTextArea action, JTextArea output)
    {
        // Only the output area is kept; the action field stays null.
        this.output = output;
    }

    public void print(String actionText, String resultText)
    {
        print(actionText + ": " + resultText, output);
    }

    public void print(String text, JTextArea destination)
    {
        if(text.isEmpty())
            text = "empty line";

        destination.append(text + "\n");
    }

    public void clear()
    {
        output.setText("");
    }

}

/*
 * Turns each line of a text file that holds a comma into a CsvRecord, keeping the file's order.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a file of "name,value" lines. A missing or unreadable file gives an empty list.
 */
public class CsvFileReader {

    public static ArrayList<CsvRecord> readCsv(String path) {
        ArrayList<CsvRecord> records = new ArrayList<CsvRecord>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 2 splits at the first comma only, so "a,b,c" gives name "a" and value
                // "b,c"; a line with no comma gives one part and is skipped.
                String[] parts = line.split(",", 2);
                if (parts.length == 2) {
                    records.add(new CsvRecord(parts[0], parts[1]));
                }
            }
            reader.close();
        } catch (IOException e) {
            // a missing file gives an empty list
        }
        return records;
    }
}

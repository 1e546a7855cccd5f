/*
 * Writes a whole project, or one data source or one group within it, as XML text to a file. The
 * project fills a buffer through the matching appendXMLState overload, and the buffer is then
 * written out in one piece. The three save methods differ only in which overload they call.
 */
package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.Project;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class StateSaver {
	
	public void saveProject(Project project, String filePath) throws IOException {
		// Locking on this instance makes two saves through the same StateSaver run one after
		// another rather than interleaving.
		synchronized(this) {
			// A null project returns without opening the file, so an existing file is left
			// untouched.
			if(project == null) {
				return;
			}
			
			StringBuffer buffer = new StringBuffer();
			// The XML is built completely before the file is opened, so a failure while building
			// it leaves the target file as it was.
			project.appendXMLState(buffer, 0);
	
			// FileOutputStream truncates an existing file, and with no charset given the writer
			// uses the platform default encoding.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath));
			try {
				writer.write(buffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}
			
		}
	}
	
	public void saveDataSource(Project project, String filePath, String dataSourceName) throws IOException, InvalidParamException {
		synchronized(this) {
			if(project == null) {
				return;
			}
			
			StringBuffer buffer = new StringBuffer();
			project.appendXMLState(dataSourceName, buffer, 0);
	
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath));
			try {
				writer.write(buffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}
			
		}
	}

	public void saveDataSourceGroup(Project project, String filePath, String dataSourceName, String groupName) throws IOException, InvalidParamException {
		synchronized(this) {
			if(project == null) {
				return;
			}
			
			StringBuffer buffer = new StringBuffer();
			project.appendXMLState(dataSourceName, groupName, buffer, 0);
	
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filePath));
			try {
				writer.write(buffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}
			
		}
	}

	
}

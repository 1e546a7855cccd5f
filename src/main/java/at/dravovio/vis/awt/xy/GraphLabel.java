/*
 * Shows a text label that may span several lines split at '\n'. Its size methods measure the text
 * with the font of the render settings: the widest line sets the width, and each line adds one
 * font height. Painting draws each line from the left edge, one font height lower than the one
 * before.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class GraphLabel extends java.awt.Component
{
	private static final long serialVersionUID = 1L;	// ID for object serialization

	private RenderSettings renderSettings;
    /**
     * Returned as is by the size methods, so callers share this object and see its later changes.
     */
    private Dimension graphDimension = new Dimension(0,0);
    private String labelText = "";

	public GraphLabel()
	{
		this.renderSettings = new RenderSettings();
	}

	public GraphLabel(String pText)
	{
		this.renderSettings = new RenderSettings();
		this.labelText = pText;
	}

	public RenderSettings getRenderSettings()
	{
		return this.renderSettings;
	}

	public void setRenderSettings(RenderSettings pRender)
	{
		if( pRender != null )
			this.renderSettings = pRender;
	}

	public String getLabelText()
	{
		return this.labelText;
	}

	public void setLabelText(String pText)
	{
		this.labelText = pText;
	}

	public Dimension getMinimumSize()
	{
		return this.getDescriptionDimension();
	}

	public Dimension getMaximumSize()
	{
		return this.getDescriptionDimension();
	}

	public Dimension getPreferredSize()
	{
		return getDescriptionDimension();
	}

	private Dimension getDescriptionDimension()
	{
		FontMetrics myMetrics = this.getFontMetrics(this.renderSettings.getFont());
		int myHeight=myMetrics.getHeight();
		int myMaxWidth=0;
		int myJustLength=0;
		int k;
		int l;
		char myChar;

		// An invisible label reports 0x0 and takes no layout space.
		if( !this.isVisible() )
		{
			this.graphDimension.width=0;
			this.graphDimension.height=0;
			return this.graphDimension;
		}

		l=this.labelText.length();
		for( k=0; k<l; k++)
		{
			myChar=this.labelText.charAt(k);
			// Example: "ab\ncde" starts at one height; the '\n' keeps the width of "ab" and adds a
			// height, and "cde" is compared after the loop.
			if( myChar != '\n' )
				myJustLength+=myMetrics.charWidth(myChar);
			else
			{
					if( myJustLength > myMaxWidth)
					{
						myMaxWidth=myJustLength;
					}
					myJustLength=0;
				myHeight+=myMetrics.getHeight();
			}
		}

		if( myJustLength  > myMaxWidth)
			myMaxWidth=myJustLength;

		this.graphDimension.width=myMaxWidth;
		this.graphDimension.height=myHeight;
		return this.graphDimension;
	}

    public void update(Graphics g)
	{
		this.paint(g);
	}

    public void paint(Graphics g)
	{
		FontMetrics myMetrics = this.getFontMetrics(this.renderSettings.getFont());
		int i;
		int j=0;
		int k;
		int l;
		int m=0;
		char myChar;
		char myLine[];

		if( !this.isVisible() )
			return;

		k=this.labelText.length();
		m=1;
		for(i=0;i<k;i++)
		{
			if(this.labelText.charAt(i)=='\n')
				m++;
		}

		// Sized to the whole text, so any single line fits.
		myLine=new char[k];
		for(int n=0;n<m;n++)
		{
			// j runs on across lines and steps over each '\n'; l restarts at zero for each line.
			for(l=0;j<k;j++)
			{
				myChar=this.labelText.charAt(j);
				if(myChar=='\n')
				{
					j++;
					break;
				}
				myLine[l++]=myChar;
			}
			g.drawString(new String(myLine,0,l),0,myMetrics.getAscent()+(n*myMetrics.getHeight()));
		}
	}
}

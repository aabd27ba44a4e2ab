<html>
<body>
<form action="AddScoreServlet" method="get">
    Student name: <input name="studentName">
    Score: <input name="score">
    <input type="submit" name="action" value="Add Score">
    <input type="submit" name="action" value="New Batch">
    <input type="submit" name="action" value="Done">
</form>
</body>
</html>
